/*
 * Builds and shows a Swing window with eighteen text fields, labelled A to R, for trying
 * validators, field kinds and styles by hand. Each field is made through TextFieldFactory from a
 * ValidatorBuilder chain, or with no validator for I. Each field gets its own ParseListener tied
 * to a result label. On validation and text-change callbacks, that listener writes the field's
 * parsed value into the label, or a red null when the input fails. The constructor builds the
 * grid, wires each field, sets its starting text, then packs, shows the window and focuses field
 * I.
 */
package net.zenbevel.gui.components.textfield.test;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.textfield.AutocompletingValidatingTextField;
import net.zenbevel.gui.components.textfield.CustomIconBgStyle;
import net.zenbevel.gui.components.textfield.GFLStyle;
import net.zenbevel.gui.components.textfield.PasswordTextField;
import net.zenbevel.gui.components.textfield.SpinnerTextField;
import net.zenbevel.gui.components.textfield.StyleFactory;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldChangeListener;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.TextFieldStyle;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.Relation;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

/**
 * Being a JFrame, the test window is shown directly by constructing it; there is no separate
 * launch step beyond main.
 */
public class ValidatingTextFieldTest extends JFrame {

    private static final long serialVersionUID = -8753710750453578170L;

    /**
     * All construction, wiring and display happen here, so creating an instance is enough to open
     * the window.
     */
    public ValidatingTextFieldTest() {
        super();

        // Closing the window disposes this frame only, rather than calling System.exit.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // The grid has ten columns in three groups of a 225 px field column plus a right-aligned
        // 100 px result column, separated by 25 px gaps inside 10 px margins, so pack gives a
        // content width of 1045 px. The 25 rows repeat label row, 5 px gap, field row, 10 px gap
        // six times between 10 px margins, so labels sit on even rows 2, 6 to 22 and fields on
        // rows 4, 8 to 24.
        JPanel mainTestPanel = new JPanel(new FormLayout(
                "10px, 225px, right:100px, 25px, 225px, right:100px, 25px, 225px, right:100px, 10px",
                "10px, pref, 5px, pref, 10px, pref, 5px, pref, 10px, pref, 5px, pref, 10px, pref, 5px, pref, 10px, pref, 5px, pref, 10px, pref, 5px, pref, 10px"), true);
        mainTestPanel.setBackground(Color.WHITE);

        // basic validation
        mainTestPanel.add(new JLabel("A: String"), CC.xy(2, 2));
        // Each field's listener is attached before its starting text is set, so any change event
        // fired by setText already reaches the result label; attached later, the label would stay
        // blank until the next edit.
        ValidatingTextField<String> tf1 = TextFieldFactory.create(ValidatorBuilder.string().mandatory());
        mainTestPanel.add(tf1.getComponent(), CC.xyw(2, 4, 2));
        JLabel tf1r = new JLabel();
        mainTestPanel.add(tf1r, CC.xy(3, 2));
        tf1.addChangeListener(new ParseListener<String>(tf1r));
        tf1.setText("Test");

        mainTestPanel.add(new JLabel("B: String (Optional)"), CC.xy(2, 6));
        ValidatingTextField<String> tf2 = TextFieldFactory.create(ValidatorBuilder.string().optional());
        mainTestPanel.add(tf2.getComponent(), CC.xyw(2, 8, 2));
        JLabel tf2r = new JLabel();
        mainTestPanel.add(tf2r, CC.xy(3, 6));
        tf2.addChangeListener(new ParseListener<String>(tf2r));
        tf2.setText("Test");

        mainTestPanel.add(new JLabel("C: Nur Kleinbuchstaben (emptyString)"), CC.xy(2, 10));
        // The trailing plus in the pattern requires at least one character from the class, so an
        // empty entry fails this mandatory field.
        ValidatingTextField<String> tf3 = TextFieldFactory.create(ValidatorBuilder.regex("[a-z\ufffd\ufffd\ufffd\ufffd]+").mandatory());
        mainTestPanel.add(tf3.getComponent(), CC.xyw(2, 12, 2));
        JLabel tf3r = new JLabel();
        mainTestPanel.add(tf3r, CC.xy(3, 10));
        tf3.addChangeListener(new ParseListener<String>(tf3r));
        tf3.setText("test");
        tf3.setEmptyString("Bitte eingeben...");

        mainTestPanel.add(new JLabel("D: Beliebiger Double"), CC.xy(2, 14));
        ValidatingTextField<Double> tf4 = TextFieldFactory.create(ValidatorBuilder.doubleNumber().mandatory());
        mainTestPanel.add(tf4.getComponent(), CC.xyw(2, 16, 2));
        JLabel tf4r = new JLabel();
        mainTestPanel.add(tf4r, CC.xy(3, 14));
        tf4.addChangeListener(new ParseListener<Double>(tf4r));
        tf4.setText("10");

        mainTestPanel.add(new JLabel("E: Beliebiger Double, nicht '3'"), CC.xy(2, 18));
        // exclude removes the single value 3 from the accepted doubles; any other parseable number
        // still passes.
        ValidatingTextField<Double> tf5 = TextFieldFactory.create(ValidatorBuilder.doubleNumber().exclude(3d)
                .mandatory());
        mainTestPanel.add(tf5.getComponent(), CC.xyw(2, 20, 2));
        JLabel tf5r = new JLabel();
        mainTestPanel.add(tf5r, CC.xy(3, 18));
        tf5.addChangeListener(new ParseListener<Double>(tf5r));
        tf5.setText("10");

        mainTestPanel.add(new JLabel("F: Double, strikt gr\ufffd\ufffder als in E"), CC.xy(2, 22));
        // compareTo receives field E itself rather than a fixed number, so F's bound is whatever E
        // holds when F is validated. The spinner step set below is 0.1.
        SpinnerTextField<Double> tf6 = TextFieldFactory.spinner(ValidatorBuilder.doubleNumber()
                .compareTo(Relation.GT, tf5).mandatory());
        mainTestPanel.add(tf6.getComponent(), CC.xyw(2, 24, 2));
        JLabel tf6r = new JLabel();
        mainTestPanel.add(tf6r, CC.xy(3, 22));
        tf6.addChangeListener(new ParseListener<Double>(tf6r));
        tf6.setStep(0.1d);
        // The starting text uses a comma as the decimal separator; whether it parses depends on
        // the number format the validator applies.
        tf6.setText("10,1");

        // more exotic type of text fields

        mainTestPanel.add(new JLabel("G: Passwort"), CC.xy(5, 2));
        PasswordTextField tf7 = TextFieldFactory.password(ValidatorBuilder.string().mandatory());
        mainTestPanel.add(tf7.getComponent(), CC.xyw(5, 4, 2));
        JLabel tf7r = new JLabel();
        mainTestPanel.add(tf7r, CC.xy(6, 2));
        tf7.addChangeListener(new ParseListener<String>(tf7r));
        tf7.setText("Test");

        // Of the eleven suggestions added below, eight begin with F, so the starting text F is a
        // prefix shared by most of them.
        mainTestPanel.add(new JLabel("H: Autocomplete ('Foo' und 'Bar')"), CC.xy(5, 6));
        AutocompletingValidatingTextField<String> tf8 = TextFieldFactory.autocomplete(ValidatorBuilder.string()
                .mandatory());
        List<String> suggest = new ArrayList<String>();
        suggest.add("Foo");
        suggest.add("Foobar");
        suggest.add("Foobar1");
        suggest.add("Foobar2");
        suggest.add("Foobar3");
        suggest.add("Foobar4");
        suggest.add("Foobar5Foobar5Foobar5Foobar5Foobar5Foobar5Foobar5Foobar5Foobar5");
        suggest.add("Foobar6");
        suggest.add("Bar");
        suggest.add("Baz");
        suggest.add("Barfoo");
        tf8.setPossibleSuggestions(suggest);
        mainTestPanel.add(tf8.getComponent(), CC.xyw(5, 8, 2));
        JLabel tf8r = new JLabel();
        mainTestPanel.add(tf8r, CC.xy(6, 6));
        tf8.addChangeListener(new ParseListener<String>(tf8r));
        tf8.setText("F");

        mainTestPanel.add(new JLabel("I: Nichtvalidierend mit Fokus"), CC.xy(5, 10));
        // No validator is passed here, unlike every other field in this window.
        ValidatingTextField<String> tf9 = TextFieldFactory.notValidating();
        mainTestPanel.add(tf9.getComponent(), CC.xyw(5, 12, 2));
        JLabel tf9r = new JLabel();
        mainTestPanel.add(tf9r, CC.xy(6, 10));
        tf9.addChangeListener(new ParseListener<String>(tf9r));
        tf9.setText("Test");

        mainTestPanel.add(new JLabel("J: Positiver Integer mit eigenem Icon"), CC.xy(5, 14));
        ValidatingTextField<Integer> tf10 = TextFieldFactory.create(ValidatorBuilder.integerNumber().positive()
                .mandatory());
        // The custom style is fully configured, with background colour and icon, before setStyle
        // hands it to the field.
        CustomIconBgStyle tf10style = StyleFactory.CustomIconBgStyle();
        tf10style.setColor(new Color(245, 245, 245));
        tf10style.setIcon(BasicIcon.create("img/info_smal.png"));
        tf10.setStyle(tf10style);
        mainTestPanel.add(tf10.getComponent(), CC.xyw(5, 16, 2));
        JLabel tf10r = new JLabel();
        mainTestPanel.add(tf10r, CC.xy(6, 14));
        tf10.addChangeListener(new ParseListener<Integer>(tf10r));
        tf10.setText("10");

        mainTestPanel.add(new JLabel("K: Negativer Long, eigener Stil"), CC.xy(5, 18));
        ValidatingTextField<Long> tf11 = TextFieldFactory.create(ValidatorBuilder.longNumber().negative().mandatory());
        // Anonymous GFLStyle subclass that replaces painting, text colour and border for field K
        // only.
        TextFieldStyle tf11Style = new GFLStyle() {

            @Override
            public void paintComponent(final ValidationState state, final Graphics g, final JPanel panel,
                    final boolean numerical) {
                // The whole panel is filled red-toned for ERROR and green-toned for every other
                // state, so only ERROR is treated as failure here.
                g.setColor((state.equals(ValidationState.ERROR) ? new Color(232, 128, 116) : new Color(144, 204, 152)));
                g.fillRect(0, 0, panel.getWidth(), panel.getHeight());

                Rectangle vr = panel.getVisibleRect();

                BasicIcon icon = (state.equals(ValidationState.ERROR) ? BasicIcon.create("img/dummy.png").scaleTo(10,
                        10) : BasicIcon.create("img/vor_active.gif"));
                // The icon is drawn 5 px in from the visible area's left edge and centred
                // vertically. For example, a 20 px high panel with the 10 px scaled error icon
                // gives y = 10 - 5 = 5.
                icon.paintIcon(panel, g, vr.x + 5, (panel.getHeight() / 2) - (icon.getIconHeight() / 2));
            };

            @Override
            public Color getForeground(final ValidationState state) {
                // White text on error keeps it readable against the darker red fill; black is used
                // on the green fill.
                return (state.equals(ValidationState.ERROR) ? Color.white : Color.black);
            }

            @Override
            public Border getBorder(final boolean numerical) {
                // The 14 px left inset, against 2 px on the right, keeps the text clear of the
                // icon that paintComponent draws near the left edge.
                return BorderFactory.createEmptyBorder(1, 14, 1, 2);
            };
        };
        tf11.setStyle(tf11Style);
        mainTestPanel.add(tf11.getComponent(), CC.xyw(5, 20, 2));
        JLabel tf11r = new JLabel();
        mainTestPanel.add(tf11r, CC.xy(6, 18));
        tf11.addChangeListener(new ParseListener<Long>(tf11r));
        tf11.setText("-3");

        mainTestPanel.add(new JLabel("L: Double strikt zwischen 0 und 1"), CC.xy(5, 22));
        // Whatever the bound semantics of minimum and maximum, excluding 0 and 1 as well leaves
        // only values strictly between them, as the label states.
        ValidatingTextField<Double> tf12 = TextFieldFactory.create(ValidatorBuilder.doubleNumber().minimum(0d)
                .maximum(1d).exclude(0d).exclude(1d).mandatory());
        mainTestPanel.add(tf12.getComponent(), CC.xyw(5, 24, 2));
        JLabel tf12r = new JLabel();
        mainTestPanel.add(tf12r, CC.xy(6, 22));
        tf12.addChangeListener(new ParseListener<Double>(tf12r));
        tf12.setText("0,3");

        mainTestPanel.add(new JLabel("M: existierende Datei"), CC.xy(8, 2));
        ValidatingTextField<File> tf13 = TextFieldFactory
                .create(ValidatorBuilder.file().fileOnly().mandatory());
        mainTestPanel.add(tf13.getComponent(), CC.xyw(8, 4, 2));
        JLabel tf13r = new JLabel();
        mainTestPanel.add(tf13r, CC.xy(9, 2));
        tf13.addChangeListener(new ParseListener<File>(tf13r));
        // A Windows-style absolute path with a drive letter; each doubled backslash in the Java
        // literal is a single backslash in the text.
        tf13.setText("U:\\JDoe\\test.txt");

        mainTestPanel.add(new JLabel("N: anlegbare Datei"), CC.xy(8, 6));
        ValidatingTextField<File> tf14 = TextFieldFactory.create(ValidatorBuilder
                .file().absoluteOnly().newOnly().mandatory());
        mainTestPanel.add(tf14.getComponent(), CC.xyw(8, 8, 2));
        JLabel tf14r = new JLabel();
        mainTestPanel.add(tf14r, CC.xy(9, 6));
        tf14.addChangeListener(new ParseListener<File>(tf14r));
        tf14.setText("U:\\JDoe\\test2.txt");

        mainTestPanel.add(new JLabel("O: URL"), CC.xy(8, 10));
        ValidatingTextField<URI> tf15 = TextFieldFactory.create(ValidatorBuilder.url().mandatory());
        mainTestPanel.add(tf15.getComponent(), CC.xyw(8, 12, 2));
        JLabel tf15r = new JLabel();
        mainTestPanel.add(tf15r, CC.xy(9, 10));
        tf15.addChangeListener(new ParseListener<URI>(tf15r));
        tf15.setText("http://www.healthboard.example/");

        mainTestPanel.add(new JLabel("P: Datum"), CC.xy(8, 14));
        ValidatingTextField<Date> tf16 = TextFieldFactory.calendar(ValidatorBuilder.date().mandatory());
        mainTestPanel.add(tf16.getComponent(), CC.xyw(8, 16, 2));
        JLabel tf16r = new JLabel();
        mainTestPanel.add(tf16r, CC.xy(9, 14));
        tf16.addChangeListener(new ParseListener<Date>(tf16r));
        tf16.setText("01.01.2013");

        mainTestPanel.add(new JLabel("Q: Datum, kleiner als in P"), CC.xy(8, 18));
        // Like F, Q is compared against another field, here P, so its validity depends on P's
        // current value.
        ValidatingTextField<Date> tf17 = TextFieldFactory.calendar(ValidatorBuilder.date()
                .compareTo(Relation.LT, tf16).mandatory());
        mainTestPanel.add(tf17.getComponent(), CC.xyw(8, 20, 2));
        JLabel tf17r = new JLabel();
        mainTestPanel.add(tf17r, CC.xy(9, 18));
        tf17.addChangeListener(new ParseListener<Date>(tf17r));
        tf17.setText("31.12.2012");

        mainTestPanel.add(new JLabel("R: Datum in der Vergangenheit"), CC.xy(8, 22));
        ValidatingTextField<Date> tf18 = TextFieldFactory.calendar(ValidatorBuilder.date().past().mandatory());
        mainTestPanel.add(tf18.getComponent(), CC.xyw(8, 24, 2));
        JLabel tf18r = new JLabel();
        mainTestPanel.add(tf18r, CC.xy(9, 22));
        tf18.addChangeListener(new ParseListener<Date>(tf18r));
        tf18.setText("01.01.2013");

        // The panel goes into the content pane before pack, so pack sizes the frame from the
        // grid's preferred sizes.
        getContentPane().add(mainTestPanel);

        pack();
        setVisible(true);

        // Focus is requested only after pack and setVisible, so the field is on a displayed window
        // when it is asked to take focus.
        tf9.focus();
    }

    /**
     * A non-static inner class, so each instance needs an enclosing frame; the constructor creates
     * one per field, each bound to that field's own result label.
     */
    public class ParseListener<T> implements TextFieldChangeListener<T> {

        /**
         * The label this listener owns; it receives both the display text and the tooltip.
         */
        private JLabel parseLabel;

        public ParseListener(final JLabel parseLabel) {
            this.parseLabel = parseLabel;
        }

        @Override
        public void validationChanged(final TextFieldChangeEvent<T> event) {
            update(event);
        }

        /**
         * Deliberately empty, so the label is refreshed only by the validation and text-changed
         * callbacks.
         */
        @Override
        public void textChangedByUser(final TextFieldChangeEvent<T> event) {
        }

        @Override
        public void textChanged(final TextFieldChangeEvent<T> event) {
            update(event);
        }

        // shows the parsed value, or a red "null" if the input is invalid or unparsable
        private void update(final TextFieldChangeEvent<T> event) {
            // The text is parsed on every update instead of being cached, so the label always
            // reflects the field's current content.
            Object result = event.getSource().parseText();
            // Both checks are needed: invalid input is shown as null even if parseText returned a
            // value, and a null result is replaced so toString below is never called on null.
            if (!event.getSource().isInputValid() || (result == null)) {
                // Swing renders label and tooltip text that starts with an html tag as HTML, which
                // is how the word appears in red.
                result = "<HTML><FONT color=red>null</FONT></HTML>";
            }
            parseLabel.setText(result.toString());
            parseLabel.setToolTipText(result.toString());
        }

    }

    /**
     * The command-line arguments are ignored; constructing the frame is enough because the
     * constructor shows it.
     */
    public static void main(String[] args) {
        new ValidatingTextFieldTest();
    }
}
