package net.zenbevel.gui.components.standard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.i18n.Messages;

public
class DateChooser extends javax.swing.JComponent implements Serializable,
        ActionListener, MouseListener, KeyListener {

    private static Logger logger = Logger.getLogger(DateChooser.class.getName());

    private static final long serialVersionUID = 1L;

    /**
     * Set to true if we are a java version 1.3 JRE.
     */
    static boolean _onJdk13;

    static {
        // Dialog.setUndecorated only exists from Java 1.4 on, so this flag lets
        // layoutCalendarWindow skip that call on a 1.3 runtime.
        _onJdk13 = System.getProperty("java.specification.version").startsWith("1.3");
    }

    private boolean isEditable = false;

    private int monthScrollRate = 5;

    private java.util.Date selectedDate;

    private java.text.SimpleDateFormat returnDateFormatter = new java.text.SimpleDateFormat("dd.MM.yyyy");

    private JTextComponent componentTextField;

    private JButton componentButton;

    private int componentMargin = 0;

    private JDialog popupCalendar;

    private BasicButton todayButton;

    private BasicButton noneButton;

    private IconButton prevButton;

    private IconButton nextButton;

    private javax.swing.Timer nextMonthTimer;

    private javax.swing.Timer prevMonthTimer;

    private JLabel monthButton;

    private java.text.SimpleDateFormat monthyearFormatter = new java.text.SimpleDateFormat("MMMM yyyy");

    private JPanel dayHeaderPanel;

    private JPanel dayPanel;

    private JLabel dayLabel[] = new JLabel[42];

    private java.util.Date todaysDate;

    private java.util.Date displayedDate;

    private java.util.GregorianCalendar displayedCalendar;

    private java.util.GregorianCalendar todaysCalendar;

    private java.util.GregorianCalendar selectedCalendar;

    private int todaysYear;

    private int todaysMonth;

    private int todaysDay;

    private int selectedYear;

    private int selectedMonth;

    private int selectedDay;

    /**
     * Maps each day label to the date it currently shows.
     */
    private HashMap<JLabel, java.util.Date> dayMap = new HashMap<JLabel, java.util.Date>();

    /**
     * Creates a new instance of DateChooser
     */
    public DateChooser() {
        // This component is never a top-level window.
        layoutControl();
        layoutCalendarWindow();
    }

    /**
     * Create a new dateFC instance with cols columns. Note that this
     * parameter is unused but present for backwards compatibility.
     *
     * @param cols
     */
    public DateChooser(int cols) {
        // Note that this component is never a top-level window.
        layoutControl();
        layoutCalendarWindow();
    }

    /**
     * Creates a new instance of DateChooser with aDate as the initially
     * selected date.
     */
    public DateChooser(java.util.Date aDate) {

        // Note that this component is never a top-level window.
        layoutControl();
        // layoutControl must run first because layoutCalendarWindow reads the text field. Both
        // must run before the date is applied, since layoutCalendarWindow creates the calendars
        // used below.
        layoutCalendarWindow();

        selectedDate = aDate;
        // A null aDate throws here, because Calendar.setTime reads the date.
        selectedCalendar.setTime(selectedDate);
        selectedYear = selectedCalendar.get(GregorianCalendar.YEAR);
        selectedMonth = selectedCalendar.get(GregorianCalendar.MONTH);
        selectedDay = selectedCalendar.get(GregorianCalendar.DATE);

        displayedDate = aDate;
        displayedCalendar.setTime(displayedDate);

        updateCalendarDisplay();
        componentTextField.setText(returnDateFormatter.format(selectedDate));
    }

    /**
     * Creates a new instance of DateChooser with aDate as the initially
     * selected date. Note that cols is unused. It is present for backwards
     * compatibility.
     *
     * @param aDate
     * @param cols
     */
    public DateChooser(java.util.Date aDate, int cols) {
        // Note that this component is never a top-level window.
        layoutControl();
        // The order follows the same rules as the single-argument date constructor.
        layoutCalendarWindow();

        selectedDate = aDate;
        selectedCalendar.setTime(selectedDate);
        selectedYear = selectedCalendar.get(GregorianCalendar.YEAR);
        selectedMonth = selectedCalendar.get(GregorianCalendar.MONTH);
        selectedDay = selectedCalendar.get(GregorianCalendar.DATE);

        displayedDate = aDate;
        displayedCalendar.setTime(displayedDate);

        updateCalendarDisplay();
        componentTextField.setText(returnDateFormatter.format(selectedDate));
    }

    /**
     * Returns the date currently represented by the user input.
     */
    public java.util.Date getDate() {
        return selectedDate;
    }

    /**
     * Returns the format produced when the date is returned as a string.
     */
    public SimpleDateFormat getDateFormat() {
        // This returns the live formatter, so changing it changes all later formatting and
        // parsing.
        return returnDateFormatter;
    }

    /**
     * Returns the format pattern used when the date is returned as a string.
     */
    public String getDateFormatPattern() {
        return returnDateFormatter.toPattern();
    }

    /**
     * Returns the rate at which the calendar display will advance its month if
     * the next/prev buttons are held down.
     */
    public int getMonthScrollRate() {
        return monthScrollRate;
    }

    /**
     * Returns the font used in the date chooser popup.
     */
    public Font getPopupFont() {
        // The popup font is read back from the month label. setPopupFont sets the same font there.
        return monthButton.getFont();
    }

    /**
     * Returns the font used for the main date text field.
     */
    public Font getTextFont() {
        return componentTextField.getFont();
    }

    /**
     * Returns true if the textbox is editable. In any case, users are allowed
     * to set the date using the calendar control.
     */
    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Resets the date in the dateFC. This date must be of a type
     * understood by the returnDateFormatter.
     */
    public void setDate(java.util.Date myDate) {
        setDateEx(myDate);
        // The text is formatted with the current returnDateFormatter. A null date throws in
        // setDateEx before any text is set.
        componentTextField.setText(returnDateFormatter.format(myDate));
    }

    /**
     * Private version of setDate() so that we can call as needed without
     * changing the text of the main text box e.g. on key release.
     **/
    private void setDateEx(java.util.Date myDate) {
        // The text field is never touched here, so keyReleased can call this without overwriting
        // what the user is typing.
        selectedDate = myDate;
        selectedCalendar.setTime(selectedDate);
        selectedYear = selectedCalendar.get(GregorianCalendar.YEAR);
        selectedMonth = selectedCalendar.get(GregorianCalendar.MONTH);
        selectedDay = selectedCalendar.get(GregorianCalendar.DATE);

        // The displayed month jumps to the month of the new selection.
        displayedCalendar.setTime(selectedDate);
        updateCalendarDisplay();
    }

    /**
     * Sets the format used when the date is returned as a string.
     */
    public void setDateFormat(java.text.SimpleDateFormat mySimpleFormat) {
        // After this call the caller's instance is used directly; a later setDateFormatPattern
        // changes that same object.
        returnDateFormatter = mySimpleFormat;
    }

    /**
     * Sets the format pattern used when the date is returned as a string.
     */
    public void setDateFormatPattern(String pattern) {
        // This changes the current formatter in place, including one that was passed to
        // setDateFormat.
        returnDateFormatter.applyPattern(pattern);
    }

    /**
     * Set to true to be able to edit the text box manually. Note We always
     * allow editing via the calendar.
     */
    public void setEditable(boolean myEditable) {
        // Only typing is affected; picks from the calendar still write to the field.
        componentTextField.setEditable(myEditable);
        isEditable = myEditable;
    }

    /**
     * Sets the rate at which the calendar display will advance its month if the
     * next/prev buttons are held down.
     */
    public void setMonthScrollRate(int myMonthScrollRate) {
        monthScrollRate = myMonthScrollRate;
    }

    /**
     * Sets the font used in the date chooser popup.
     */
    public void setPopupFont(Font myFont) {
        // The prev/next icon buttons keep their own font.
        monthButton.setFont(myFont);
        todayButton.setFont(myFont);
        noneButton.setFont(myFont);

        Component dayHeaderLabels[] = dayHeaderPanel.getComponents();
        for (int i = 0; i < dayHeaderLabels.length; i++) {
            dayHeaderLabels[i].setFont(myFont);
        }

        Component dayLabels[] = dayPanel.getComponents();
        for (int i = 0; i < dayLabels.length; i++) {
            dayLabels[i].setFont(myFont);
        }
    }

    /**
     * Sets the font used in the main date text field.
     */
    public void setTextFont(Font myFont) {
        componentTextField.setFont(myFont);
    }

    /**
     * Calculate a dialog location based on the position of the user control
     * button and show it. Textbox argument is tf currently displayed by this
     * instance of the date chooser. Set by client.
     *
     * @param button
     * @param tf
     */
    public void showDateChooser(JButton button, JTextComponent tf) {
        // Later selections write into tf from now on, not into the field created in layoutControl.
        componentTextField = tf;
        // getLocationOnScreen throws IllegalComponentStateException when the button is not showing
        // on screen.
        Point myOrigin = button.getLocationOnScreen();
        Dimension buttonSize = button.getSize();
        // The dialog is packed first so that getSize returns its real size for the position math.
        popupCalendar.pack();
        Dimension mySize = popupCalendar.getSize();

        // this is onto the left.
        myOrigin.translate(buttonSize.width - mySize.width, buttonSize.height);
        // The popup's right edge lines up with the button's right edge, just below the button.
        // With the button at x=300 and 21 wide and the popup 200 wide, the popup goes to x=121.
        popupCalendar.setLocation(myOrigin);

        // The dialog is modal, so setVisible(true) blocks until a selection or the cancel button
        // hides it. The focus request only runs after that.
        popupCalendar.setVisible(true);
        componentTextField.requestFocus();
    }

    //// LISTENER METHODS
    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if (source == todayButton) {
            // Today's date is taken once, when the popup is built, not at the moment of the click.
            selectedDate = todaysCalendar.getTime();
            selectedCalendar.setTime(selectedDate);
            selectedYear = selectedCalendar.get(GregorianCalendar.YEAR);
            selectedMonth = selectedCalendar.get(GregorianCalendar.MONTH);
            selectedDay = selectedCalendar.get(GregorianCalendar.DATE);

            componentTextField.setText(returnDateFormatter.format(selectedDate));
            popupCalendar.setVisible(false);

            displayedCalendar.setTime(selectedDate);
            updateCalendarDisplay();
        }

        if (source == noneButton) {
            // NB Don't change componentTextField.
            popupCalendar.setVisible(false);
            // Cancel leaves the text, the selection and the displayed month as they are; it only
            // redraws the grid.
            updateCalendarDisplay();
        }

        if (source == componentButton) {
            showDateChooser(componentButton, componentTextField);
        }
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        Object source = evt.getSource();

        // when we click on a date in the calendar:
        if (dayMap.containsKey(source)) {

            // After updateCalendarDisplay, all 42 labels are in dayMap. A click on a grayed day of
            // the previous or next month therefore selects that date too. Selection happens on
            // press, not on click.
            selectedDate = dayMap.get(source);
            selectedCalendar.setTime(selectedDate);
            selectedYear = selectedCalendar.get(GregorianCalendar.YEAR);
            selectedMonth = selectedCalendar.get(GregorianCalendar.MONTH);
            selectedDay = selectedCalendar.get(GregorianCalendar.DATE);

            componentTextField.setText(returnDateFormatter.format(selectedDate));

            popupCalendar.setVisible(false);
            updateCalendarDisplay();
        } // scroll the months in the calendar display...
        else if (source == prevButton) {
            // roll(MONTH) wraps within the same year. Landing on December (11) therefore means the
            // step crossed from January, and the year is rolled back by hand. For example, January
            // 2024 rolls to December 2024, then to December 2023.
            displayedCalendar.roll(GregorianCalendar.MONTH, false);
            if (displayedCalendar.get(GregorianCalendar.MONTH) == 11) {
                displayedCalendar.roll(GregorianCalendar.YEAR, false);
            }
            updateCalendarDisplay();
            // A press steps one month at once; the timer repeats the step while the button stays
            // held. mouseReleased or mouseExited stops it.
            prevMonthTimer.start();
        } else if (source == nextButton) {
            displayedCalendar.roll(GregorianCalendar.MONTH, true);
            // Reaching January (0) means the step crossed from December, so the year is rolled
            // forward.
            if (displayedCalendar.get(GregorianCalendar.MONTH) == 0) {
                displayedCalendar.roll(GregorianCalendar.YEAR, true);
            }
            updateCalendarDisplay();
            nextMonthTimer.start();
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        Object source = evt.getSource();

        // timers for actual month scrolling:
        if (source == prevButton) {
            prevMonthTimer.stop();
        } else if (source == nextButton) {
            nextMonthTimer.stop();
        }
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        Object source = evt.getSource();

        // shut down timers just in case they are running
        if (source == prevButton) {
            // This also stops the scrolling when the pointer leaves the button while it is still
            // pressed.
            prevMonthTimer.stop();
        } else if (source == nextButton) {
            nextMonthTimer.stop();
        }
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
    }

    /**
     * Scrolls the displayed month while the prev/next button is held down.
     */
    ActionListener monthScrollListener = new ActionListener() {

        @Override
	public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            if (source == prevMonthTimer) {
                // This is the same year correction as the direct button press, repeated on each
                // timer tick.
                displayedCalendar.roll(GregorianCalendar.MONTH, false);

                if (displayedCalendar.get(GregorianCalendar.MONTH) == 11) {
                    displayedCalendar.roll(GregorianCalendar.YEAR, false);
                }
                updateCalendarDisplay();
            } else if (source == nextMonthTimer) {
                displayedCalendar.roll(GregorianCalendar.MONTH, true);
                if (displayedCalendar.get(GregorianCalendar.MONTH) == 0) {
                    displayedCalendar.roll(GregorianCalendar.YEAR, true);
                }
                updateCalendarDisplay();
            }
        }
    };

    private void layoutControl() {
        // control layout
        BorderLayout componentLayout = new BorderLayout(componentMargin, 0);
        setLayout(componentLayout);

        // control components
        componentTextField = new JTextField(12);
        // Every key release re-parses the field and moves the calendar to match.
        componentTextField.addKeyListener(this);
        add(componentTextField, BorderLayout.CENTER);

        componentButton = new JButton();
        componentButton.setPreferredSize(new Dimension(21, 21));
        componentButton.setText("...");
        componentButton.addActionListener(this);
        componentButton.setFocusPainted(false);
        add(componentButton, BorderLayout.EAST);

        setBorder(BorderFactory.createEmptyBorder(componentMargin,
                componentMargin, componentMargin, componentMargin));
        addMouseListener(this);
    }

    private void layoutCalendarWindow() {
        // BEGIN Date utilities
        todaysDate = new java.util.Date();
        // These today fields are fixed for the life of this instance. A popup that stays open past
        // midnight keeps highlighting the earlier day.
        todaysCalendar = new java.util.GregorianCalendar();
        todaysCalendar.setTime(todaysDate);
        // pull out seed values
        todaysYear = todaysCalendar.get(GregorianCalendar.YEAR);
        todaysMonth = todaysCalendar.get(GregorianCalendar.MONTH);
        todaysDay = todaysCalendar.get(GregorianCalendar.DATE);

        selectedDate = null;
        selectedCalendar = new java.util.GregorianCalendar();
        // GregorianCalendar never reports YEAR 0, so with no selection no day label matches and
        // nothing is highlighted.
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;

        displayedDate = new java.util.Date();
        displayedCalendar = new java.util.GregorianCalendar();
        displayedCalendar.setTime(displayedDate);
        // END Date utilities

        // popup
        popupCalendar = new JDialog((Frame) getTopLevelAncestor(), true);
        // The component is not yet inside a container when this runs, so getTopLevelAncestor
        // returns null and the dialog has no owner frame.
        if (!_onJdk13) {
            popupCalendar.setUndecorated(true);
        }

        // BEGIN month header 
        JPanel monthPanel = new JPanel(new BorderLayout());
        monthPanel.setBorder(BorderFactory.createEtchedBorder());

        // add month panel components
        prevButton = new IconButton(Messages.getString("DateChooser.back"), BasicIcon.create("img/zurueck_active.gif"), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        prevButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        prevButton.setPressedIcon(prevButton.getIcon());
        prevButton.setFocusPainted(false);
        prevButton.addMouseListener(this);

        Dimension dim = new Dimension(20, 20);
        prevButton.setSize(dim);
        prevButton.setPreferredSize(dim);
        // monthScrollListener is an instance field initializer, so it is already set when the
        // constructor body builds these timers. With the default rate of 5, months advance every
        // 200 ms after a 1000 ms initial delay. The delay is fixed when the timer is created.
        prevMonthTimer = new javax.swing.Timer(1000 / monthScrollRate, monthScrollListener);
        prevMonthTimer.setInitialDelay(1000);

        monthPanel.add(prevButton, BorderLayout.WEST);

        monthButton = new JLabel("SEPTEMBER 8888", SwingConstants.CENTER); //$NON-NLS-1$
        monthButton.setBorder(null);
        monthButton.addMouseListener(this);
        monthPanel.add(monthButton, BorderLayout.CENTER);

        nextButton = new IconButton(Messages.getString("DateChooser.forward"), BasicIcon.create("img/vor_active.gif"), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        nextButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        nextButton.setPressedIcon(nextButton.getIcon());
        nextButton.setFocusPainted(false);
        nextButton.addMouseListener(this);
        nextButton.setSize(dim);
        nextButton.setPreferredSize(dim);

        nextMonthTimer = new javax.swing.Timer(1000 / monthScrollRate, monthScrollListener);
        nextMonthTimer.setInitialDelay(1000);

        monthPanel.add(nextButton, BorderLayout.EAST);
        // END month header


        // BEGIN day header
        dayHeaderPanel = new JPanel(new GridLayout(1, 7, 2, 2));
        // Header labels fill the grid from column 0. The day grid always puts Calendar.SUNDAY in
        // column 0, so the first label added here must match that column and the rest must follow
        // in week order.
        dayHeaderPanel.setBackground(new Color(220, 220, 255));

        // add all the day of the week labels for the dayHeaderPanel
        JLabel dayTitleLabel1 = new JLabel(Messages.getString("DateChooser.SO"), SwingConstants.RIGHT); //$NON-NLS-1$
        dayTitleLabel1.setBackground(new Color(220, 220, 255));
        dayTitleLabel1.setBorder(new LineBorder(1, 1, 1, 1, Color.GRAY));
        dayTitleLabel1.setForeground(Color.black);
        dayTitleLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        dayHeaderPanel.add(dayTitleLabel1);

        JLabel dayTitleLabel2 = new JLabel(Messages.getString("DateChooser.MO"), SwingConstants.RIGHT); //$NON-NLS-1$
        dayTitleLabel2.setBackground(Color.white);
        dayTitleLabel2.setForeground(Color.black);
        dayTitleLabel2.setBorder(new LineBorder(1, 1, 1, 1, Color.GRAY));
        dayTitleLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        dayHeaderPanel.add(dayTitleLabel2);

        JLabel dayTitleLabel3 = new JLabel(Messages.getString("DateChooser.DI"), SwingConstants.RIGHT); //$NON-NLS-1$
        dayTitleLabel3.setBackground(Color.white);
        dayTitleLabel3.setForeground(Color.black);
        dayTitleLabel3.setBorder(new LineBorder(1, 1, 1, 1, Color.GRAY));
        dayTitleLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        dayHeaderPanel.add(dayTitleLabel3);

        JLabel dayTitleLabel4 = new JLabel(Messages.getString("DateChooser.MI"), SwingConstants.RIGHT); //$NON-NLS-1$
        dayTitleLabel4.setBackground(Color.white);
        dayTitleLabel4.setForeground(Color.black);
        dayTitleLabel4.setBorder(new LineBorder(1, 1, 1, 1, Color.GRAY));
        dayTitleLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        dayHeaderPanel.add(dayTitleLabel4);

        JLabel dayTitleLabel5 = new JLabel(Messages.getString("DateChooser.DO"), SwingConstants.RIGHT); //$NON-NLS-1$
        dayTitleLabel5.setBackground(Color.white);
        dayTitleLabel5.setForeground(Color.black);
        dayTitleLabel5.setBorder(new LineBorder(1, 1, 1, 1, Color.GRAY));
        dayTitleLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        dayHeaderPanel.add(dayTitleLabel5);

        JLabel dayTitleLabel6 = new JLabel(Messages.getString("DateChooser.FR"), SwingConstants.RIGHT); //$NON-NLS-1$
        dayTitleLabel6.setBackground(Color.white);
        dayTitleLabel6.setForeground(Color.black);
        dayTitleLabel6.setBorder(new LineBorder(1, 1, 1, 1, Color.GRAY));
        dayTitleLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        dayHeaderPanel.add(dayTitleLabel6);

        JLabel dayTitleLabel7 = new JLabel(Messages.getString("DateChooser.SA"), SwingConstants.RIGHT); //$NON-NLS-1$
        dayTitleLabel7.setBackground(Color.white);
        dayTitleLabel7.setForeground(Color.black);
        dayTitleLabel7.setBorder(new LineBorder(1, 1, 1, 1, Color.GRAY));
        dayTitleLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        dayHeaderPanel.add(dayTitleLabel7);
        // END day header


        // BEGIN day panel
        dayPanel = new JPanel(new GridLayout(6, 7, 2, 2));
        dayPanel.setBackground(Color.white);
        dayPanel.setBorder(BorderFactory.createEmptyBorder());

        // The 6 x 7 grid matches the 42 labels. updateCalendarDisplay writes every index, so the
        // array length and the grid size must stay equal.
        for (int i = 0; i < dayLabel.length; i++) {
            dayLabel[i] = new JLabel("0", SwingConstants.RIGHT); //$NON-NLS-1$
            dayLabel[i].setOpaque(true);
            dayLabel[i].setBorder(BorderFactory.createCompoundBorder(
                    new LineBorder(1, 1, 1, 1, Color.LIGHT_GRAY),
                    BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            dayLabel[i].addMouseListener(this);
            dayPanel.add(dayLabel[i]);
        }
        // This first fill needs monthButton, all 42 labels and displayedCalendar to exist already.
        updateCalendarDisplay();
        // END day panel

        // BEGIN button panel
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 6, 6));
        buttonPanel.setBackground(Color.white);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        todayButton = new BasicButton(Messages.getString("DateChooser.ToDay")); //$NON-NLS-1$
        todayButton.setMargin(new Insets(2, 2, 2, 2));
        todayButton.setFocusPainted(false);
        todayButton.addActionListener(this);
        buttonPanel.add(todayButton);

        noneButton = new BasicButton(Messages.getString("DateChooser.Abbruch")); //$NON-NLS-1$
        noneButton.setMargin(new Insets(2, 2, 2, 2));
        noneButton.setFocusPainted(false);
        noneButton.addActionListener(this);
        buttonPanel.add(noneButton);
        // END button panel

        // BEGIN containers
        //add the dayOfTheWeek Panel, and the day Panel
        // to the bottomPanel
        GridBagLayout bottomPanelGridBag = new GridBagLayout();
        JPanel bottomPanel = new JPanel(bottomPanelGridBag);
        bottomPanel.setBackground(Color.white);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));

        GridBagConstraints bottomPanelConstraints = new GridBagConstraints();

        //dayOfTheWeek Panel
        buildConstraints(bottomPanelConstraints, 0, 0, 1, 1, 1, 0);
        bottomPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        bottomPanelConstraints.anchor = GridBagConstraints.CENTER;
        bottomPanelGridBag.setConstraints(dayHeaderPanel, bottomPanelConstraints);
        bottomPanel.add(dayHeaderPanel);
        try {
            String dateString = componentTextField.getText();
            if (dateString.trim().length() > 0) {
                java.util.Date dt = returnDateFormatter.parse(dateString);
                this.setDate(dt);
            }
        } catch (ParseException ex) {
            logger.severe(ex.getMessage());
        }

        // day panel
        buildConstraints(bottomPanelConstraints, 0, 1, 1, 1, 1, 0);
        bottomPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        bottomPanelConstraints.anchor = GridBagConstraints.CENTER;
        bottomPanelGridBag.setConstraints(dayPanel, bottomPanelConstraints);
        bottomPanel.add(dayPanel);

        buildConstraints(bottomPanelConstraints, 0, 2, 1, 1, 0, 0);
        bottomPanelConstraints.fill = GridBagConstraints.BOTH;
        bottomPanelGridBag.setConstraints(buttonPanel, bottomPanelConstraints);
        bottomPanel.add(buttonPanel);

        // everything added to the mainpanel
        GridBagLayout mainPanelGridBag = new GridBagLayout();
        JPanel mainPanel = new JPanel(mainPanelGridBag);
        mainPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));

        GridBagConstraints mainPanelConstraints = new GridBagConstraints();

        buildConstraints(mainPanelConstraints, 0, 0, 1, 1, 0, 0);
        mainPanelConstraints.fill = GridBagConstraints.BOTH;
        mainPanelGridBag.setConstraints(monthPanel, mainPanelConstraints);
        mainPanel.add(monthPanel);

        buildConstraints(mainPanelConstraints, 0, 1, 1, 1, 1, 0);
        mainPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanelConstraints.anchor = GridBagConstraints.CENTER;
        mainPanelGridBag.setConstraints(bottomPanel, mainPanelConstraints);
        mainPanel.add(bottomPanel);

        // BEGIN mainPanel + popup
        // adds everything to the popup... 
        Container contentPane = popupCalendar.getContentPane();
        contentPane.add(mainPanel, BorderLayout.CENTER);
        popupCalendar.pack();
        // END mainPanel + popup
    }

    /**
     * Fills the day labels with the days of the displayed month and the
     * adjacent days of the previous and next month.
     */
    private void updateCalendarDisplay() {
        // The header is formatted from the calendar before DATE is reset, so it shows the month
        // the caller left it on.
        monthButton.setText(monthyearFormatter.format(displayedCalendar.getTime()));

        // export out the date values for the first of this month 
        displayedCalendar.set(GregorianCalendar.DATE, 1);
        // DAY_OF_WEEK runs 1 to 7 from Calendar.SUNDAY, and the first of the month goes into label
        // index DAY_OF_WEEK - 1. So Sunday is always column 0, whatever the locale's first day of
        // week. If the 1st is a Wednesday (4), labels 0 to 2 hold days of the previous month and
        // the 1st lands in label 3.
        int firstDayOfDisplayedMonth = displayedCalendar.get(GregorianCalendar.DAY_OF_WEEK);
        int daysInDisplayedMonth = displayedCalendar.getActualMaximum(GregorianCalendar.DATE);
        displayedCalendar.add(GregorianCalendar.MONTH, -1);
        // DATE is already 1 here, so stepping back a month never clamps the day. Without the
        // earlier set, the 31st would clamp to a shorter previous month and the day counts would
        // shift.
        int daysInPrevDisplayedMonth = displayedCalendar.getActualMaximum(GregorianCalendar.DATE);
        // The previous-month labels are filled right to left from this last day. In the Wednesday
        // example with a 31-day previous month, labels 2, 1 and 0 get 31, 30 and 29. At most 6
        // days are stepped back, so the backward roll never wraps inside the month.
        displayedCalendar.set(GregorianCalendar.DATE, daysInPrevDisplayedMonth);
        // clobber all the date values stored for each day label
        dayMap.clear();

        // last month
        if (firstDayOfDisplayedMonth > 1) {
            // some days from the previous month *do* appear
            for (int i = firstDayOfDisplayedMonth - 2; i > -1; i--) {

                // export out desired jlabel - date mapping
                dayMap.put(dayLabel[i], displayedCalendar.getTime());

                //pull out the date values for this label
                int thisYear = displayedCalendar.get(GregorianCalendar.YEAR);
                int thisMonth = displayedCalendar.get(GregorianCalendar.MONTH);
                int thisDay = displayedCalendar.get(GregorianCalendar.DATE);

                dayLabel[i].setText(String.valueOf(thisDay));

                if (thisYear == selectedYear && thisMonth == selectedMonth
                        && thisDay == selectedDay) {
                    dayLabel[i].setBackground(Color.lightGray);
                    dayLabel[i].setForeground(Color.white);
                } else {
                    dayLabel[i].setBackground(new Color(230, 230, 230));
                    dayLabel[i].setForeground(Color.lightGray);
                }

                if (thisYear == todaysYear && thisMonth == todaysMonth
                        && thisDay == todaysDay) {
                    dayLabel[i].setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
                } else {
                    dayLabel[i].setBorder(BorderFactory.createCompoundBorder(
                            new LineBorder(1, 1, 1, 1, Color.LIGHT_GRAY),
                            BorderFactory.createEmptyBorder(1, 1, 1, 1)));
                }

                // de-increment the calendar
                displayedCalendar.roll(GregorianCalendar.DATE, false);
            }
        }

        // this month
        displayedCalendar.add(GregorianCalendar.MONTH, 1);
        displayedCalendar.set(GregorianCalendar.DATE, 1);
        // This loop covers labels firstDay - 1 through firstDay + daysInMonth - 2. The worst case
        // is a 31-day month starting on Saturday (7), which ends at label 36, so the 42 labels are
        // always enough. After the last day, roll wraps to day 1 of the same month, which is why
        // the next block re-adds a month and resets DATE.
        for (int i = firstDayOfDisplayedMonth - 1; i < firstDayOfDisplayedMonth + daysInDisplayedMonth - 1; i++) {

            // export out desired jlabel - date mapping
            dayMap.put(dayLabel[i], displayedCalendar.getTime());

            //pull out the date values for this label
            int thisYear = displayedCalendar.get(GregorianCalendar.YEAR);
            int thisMonth = displayedCalendar.get(GregorianCalendar.MONTH);
            int thisDay = displayedCalendar.get(GregorianCalendar.DATE);

            dayLabel[i].setText(String.valueOf(thisDay));
            dayLabel[i].setForeground(Color.black);

            if (thisYear == selectedYear && thisMonth == selectedMonth
                    && thisDay == selectedDay) {
                dayLabel[i].setBackground(Color.lightGray);
                dayLabel[i].setForeground(Color.white);
            } else {
                dayLabel[i].setBackground(Color.white);
                dayLabel[i].setForeground(Color.DARK_GRAY);
            }

            if (thisYear == todaysYear && thisMonth == todaysMonth
                    && thisDay == todaysDay) {
                dayLabel[i].setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
            } else {
                dayLabel[i].setBorder(BorderFactory.createCompoundBorder(
                        new LineBorder(1, 1, 1, 1, Color.LIGHT_GRAY),
                        BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            }

            // increment the calendar
            displayedCalendar.roll(GregorianCalendar.DATE, true);
        }

        // next month
        displayedCalendar.add(GregorianCalendar.MONTH, 1);
        displayedCalendar.set(GregorianCalendar.DATE, 1);
        // The remaining labels up to 41 take the first days of the next month. At most 14 are
        // needed (a 28-day month starting on Sunday), so the roll never wraps.
        for (int i = firstDayOfDisplayedMonth + daysInDisplayedMonth - 1; i < dayLabel.length; i++) {

            // export out desired jlabel - date mapping
            dayMap.put(dayLabel[i], displayedCalendar.getTime());

            //pull out the date values for this last j label
            int thisYear = displayedCalendar.get(GregorianCalendar.YEAR);
            int thisMonth = displayedCalendar.get(GregorianCalendar.MONTH);
            int thisDay = displayedCalendar.get(GregorianCalendar.DATE);

            dayLabel[i].setText(String.valueOf(thisDay));
            dayLabel[i].setForeground(Color.lightGray);

            if (thisYear == selectedYear && thisMonth == selectedMonth
                    && thisDay == selectedDay) {
                dayLabel[i].setBackground(Color.lightGray);
                dayLabel[i].setForeground(Color.white);
            } else {
                dayLabel[i].setBackground(new Color(230, 230, 230));
                dayLabel[i].setForeground(Color.lightGray);
            }

            if (thisYear == todaysYear && thisMonth == todaysMonth
                    && thisDay == todaysDay) {
                dayLabel[i].setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
            } else {
                dayLabel[i].setBorder(BorderFactory.createCompoundBorder(
                        new LineBorder(1, 1, 1, 1, Color.LIGHT_GRAY),
                        BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            }

            // increment the calendar
            displayedCalendar.roll(GregorianCalendar.DATE, true);
        }

        // roll datefc back to current month so we have good reference 
        // to highlight the selected date, etc.
        displayedCalendar.add(GregorianCalendar.MONTH, -1);
        // On return the calendar is always on day 1 of the displayed month. The prev/next handlers
        // rely on this, because rolling MONTH from day 1 never clamps the day.
        displayedCalendar.set(GregorianCalendar.DATE, 1);
    }

    /**
     * For our custom layout, below.
     *
     * @param gbc the constraints to specify
     * @param gx the x grid position
     * @param gy the y grid position
     * @param gw the width, in cells
     * @param gh the height, in cells
     * @param wx weight x
     * @param wy weight y
     */
    private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw,
                                  int gh, int wx, int wy) {

        // The int weights are widened to double. A weight of 1 lets the header and the day panel
        // take spare width; 0 leaves a panel at its preferred size.
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
    }

    /**
     * Selects all of the text in the panel
     */
    public void selectAll() {
        componentTextField.selectAll();
    }

    /**
     * Clears the text in the component.
     */
    public void clear() {
        componentTextField.setText("");
    }

    /**
     * Unused; required by KeyListener.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Needed for the key listener to update the calendar after manual text
     * entry. 
     */
    @Override
    public void keyReleased(KeyEvent e) {
        try {
            // An empty field leaves the previous selection as it is.
            if (!componentTextField.getText().equals("")) {
                // SimpleDateFormat is lenient by default, and with yyyy it reads a short year
                // literally. So "12.03.20" gives the year 20, not 2020, while "12.03" throws and
                // changes nothing. Parsing stops at the end of the match, so trailing text is
                // ignored.
                java.util.Date dt = returnDateFormatter.parse(componentTextField.getText());
                setDateEx(dt);
            }
        } catch (ParseException e1) {
            // It's ok to throw away this exception. It's a fact of life that a user 
            // will partially type an invalid date and this is normal.
        }
    }

    /**
     * Unused; required by KeyListener.
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }
}
