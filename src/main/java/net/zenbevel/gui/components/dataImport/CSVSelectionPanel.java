package net.zenbevel.gui.components.dataImport;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.BasicRadioButton;
import net.zenbevel.gui.components.controls.BasicTable;
import net.zenbevel.gui.components.controls.ButtonUI;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;
import net.zenbevel.gui.components.listener.ValidationChangeEvent;
import net.zenbevel.gui.components.listener.ValidationChangeListener;
import net.zenbevel.gui.components.listener.ValidationState;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;
import net.zenbevel.gui.i18n.Messages;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

public class CSVSelectionPanel extends JXPanel
{

    private static final long              serialVersionUID = 209315142210044228L;

    protected String                       seperator        = ";";

    protected List<String>                 columnNameList;

    protected List<Color>                  columnColorList;

    protected ValidatingTextField<File>    fileTf;

    protected BasicTable                   table;

    protected PreviewTableModel            previewTableModel;

    protected BasicRadioButton             pointRB;

    protected BasicRadioButton             commaRB;

    protected String[]                     columnNamesFile;

    protected List<BasicComboBox<String>>  comboBoxList;

    protected int[]                        selectedColumns;

    protected boolean                      listenerActive   = true;

    protected List<ValidationChangeListener> listenerList   = new ArrayList<ValidationChangeListener>();

    private String                         descriptionText;

    protected String                       hintFolderPath;

    private int                            skipLines        = 0;
    private JXPanel                        centralPanel;
    private FormLayout                     mainLayout;

    public CSVSelectionPanel(List<String> columnNameList, String descriptionText, String hintFolderPath)
    {
        this.columnNameList = columnNameList;
        this.descriptionText = descriptionText;
        this.hintFolderPath = hintFolderPath;
        initColumnColorList();
        initComponents();
    }

    public CSVSelectionPanel(List<String> columnNameList, List<Color> columnColorList, String descriptionText)
    {
        this.descriptionText = descriptionText;
        this.columnNameList = columnNameList;
        this.columnColorList = columnColorList;
        initComponents();
    }

    public CSVSelectionPanel(List<String> columnNameList)
    {
        this.columnNameList = columnNameList;
        initColumnColorList();
        initComponents();
    }

    public CSVSelectionPanel(final List<String> columnNameList, final List<Color> columnColorList)
    {
        this.columnNameList = columnNameList;
        this.columnColorList = columnColorList;
        initComponents();
    }

    protected void initColumnColorList()
    {
        this.columnColorList = new ArrayList<Color>();
        columnColorList.add(new Color(210, 255, 215));
        columnColorList.add(new Color(178, 178, 178));
        final int diff = columnNameList.size() - columnColorList.size();
        for (int i = 0; i < diff; i++)
        {
            columnColorList.add(Color.WHITE);
        }
    }

    protected void initComponents()
    {
                        mainLayout = new FormLayout("10px, fill:600px, 10px", "5px");
                         setLayout(mainLayout);

                         this.mainLayout.insertRow(this.mainLayout.getRowCount(), RowSpec.decode("fill:pref"));
                         this.add(createFileChoosePanel(), CC.xy(2, this.mainLayout.getRowCount() - 1));
                         this.mainLayout.insertRow(this.mainLayout.getRowCount(), RowSpec.decode("5px"));

                         this.mainLayout.insertRow(this.mainLayout.getRowCount(), RowSpec.decode("fill:350px"));
                         centralPanel = createCentralPanel();
                         this.add(centralPanel, CC.xy(2, this.mainLayout.getRowCount() - 1));

                         this.mainLayout.insertRow(this.mainLayout.getRowCount(), RowSpec.decode("5px"));

                         if(descriptionText != null) {
                         BasicLabel infoLabel = new BasicLabel(descriptionText);
                         infoLabel.setBorder(BorderFactory.createTitledBorder(null,
                            Messages.getString("CSVSelectionPanel.Info"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION,
                            GlobalFontSettings.tahomaPlain11));
                         this.mainLayout.insertRow(this.mainLayout.getRowCount(), RowSpec.decode("fill:pref"));
                         this.add(infoLabel, CC.xy(2, this.mainLayout.getRowCount() - 1));

                         this.mainLayout.insertRow(this.mainLayout.getRowCount(), RowSpec.decode("5px"));
                         }
     }

    private JXPanel createCentralPanel()
    {
        final FormLayout layout = new FormLayout("fill:pref:grow(0.6), 10px, fill:pref:grow(0.4)", "pref, 5px, default, 5px, pref:grow");
        JXPanel ret = new JXPanel(layout);
        final JXPanel tablePanel = createPreviewTablePanel();

        ret.add(tablePanel, CC.xywh(1, 1, 1, 5));

        ret.add(createOptionsPanel(), CC.xy(3, 1));
        ret.add(createColumnSelectionPanel(), CC.xy(3, 3));
        ret.add(createSkipLinePanel(), CC.xy(3, 5));
        return ret;
    }

    protected JXPanel createOptionsPanel()
    {
        return createDecimalSeparatorSelectionPanel();
    }

    protected JXPanel createDecimalSeparatorSelectionPanel()
    {
        final FormLayout layout = new FormLayout("21px, fill:pref:grow", " 5px");
        final JXPanel decimalSeparatorSelectionPanel = new JXPanel(layout);

        final DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
        final DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        final char sep = symbols.getDecimalSeparator();

        pointRB = new BasicRadioButton(Messages.getString("CSVSelectionPanel.Point"));
        pointRB.setSelected(sep == '.');

        commaRB = new BasicRadioButton(Messages.getString("CSVSelectionPanel.Comma"));
        commaRB.setSelected(sep == ',');

        final ButtonGroup grp1 = new ButtonGroup();
        grp1.add(pointRB);
        grp1.add(commaRB);

        final JPanel decimalSeparatorPanel = new JPanel(new FormLayout("pref, 5px:grow, pref, 30px", "pref"));
        if (sep == '.')
        {
            decimalSeparatorPanel.add(pointRB, CC.xy(1, 1));
            decimalSeparatorPanel.add(commaRB, CC.xy(3, 1, CC.RIGHT, CC.CENTER));
        }
        else
        {
            decimalSeparatorPanel.add(commaRB, CC.xy(1, 1));
            decimalSeparatorPanel.add(pointRB, CC.xy(3, 1, CC.RIGHT, CC.CENTER));
        }

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        decimalSeparatorSelectionPanel.add(new BasicLabel(Messages.getString("CSVSelectionPanel.SelectDecimalSep")),
            CC.xyw(1, layout.getRowCount() - 1, 2));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        decimalSeparatorSelectionPanel.add(decimalSeparatorPanel, CC.xyw(1, layout.getRowCount() - 1, 2));

        return decimalSeparatorSelectionPanel;
    }

    protected JXPanel createFileChoosePanel()
    {
        final JXPanel importPanel = new JXPanel(new FormLayout("fill:pref:grow, 5px, fill: pref", "fill:pref:grow, 5px, fill:pref:grow"));

        fileTf = TextFieldFactory.create(ValidatorBuilder.file().fileOnly().exists().mandatory());
        fileTf.addChangeListener(new TextFieldChangeAdapter<File>()
        {
            @Override
            public void textChanged(TextFieldChangeEvent<File> event)
            {
                initFromFile();
                fireValidationChangeEvent();
            }
        });

        final BasicButton importBtn = new BasicButton(BasicIcon.create("img/open.png").scaleToHeigth(16));
        importBtn.setTheme((byte)0);
        importBtn.setUI(new ButtonUI());
        importBtn.setAction(new AbstractAction()
        {
            private static final long serialVersionUID = 3844843753395210119L;

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                final JFileChooser fc = new JFileChooser(fileTf.getText() != null && !fileTf.getText().equals("") ? fileTf.getText() : hintFolderPath);
                fc.setDialogTitle(Messages.getString("CSVSelectionPanel.ImportConcVal"));
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                if (fc.showOpenDialog(CSVSelectionPanel.this) == JFileChooser.APPROVE_OPTION)
                {
                    fileTf.setValue(fc.getSelectedFile());
                }
                fireValidationChangeEvent();
            }
        });

        importPanel.add(new BasicLabel(Messages.getString("CSVSelectionPanel.9")), CC.xyw(1, 1, 3));

        importPanel.add(fileTf.getComponent(), CC.xy(1, 3));
        importPanel.add(importBtn, CC.xy(3, 3));

        return importPanel;
    }

    protected JXPanel createPreviewTablePanel()
    {
        previewTableModel = new PreviewTableModel();

        table = new BasicTable(previewTableModel)
        {
            private static final long   serialVersionUID = -2962233763409019230L;

            private final Color         hoverColor       = new Color(245, 245, 245);

            public Component prepareRenderer(final TableCellRenderer renderer, int row, int column)
            {
                final Component c = super.prepareRenderer(renderer, row, column);
                c.setFont(GlobalFontSettings.tahomaPlain10);
                c.setForeground(Color.BLACK);

                /* color the selected columns */
                c.setBackground(row % 2 == 0 ? Color.WHITE : hoverColor);
                for (int i = 0; i < selectedColumns.length; i++)
                {
                    if (selectedColumns[i] == column)
                    {
                        c.setBackground(columnColorList.get(i));
                        break;
                    }
                }

                return c;
            }
        };

        final JTableHeader anHeader = table.getTableHeader();
        anHeader.setDefaultRenderer(new TableHeadRenderer());
        table.setColumnControlVisible(true);
        table.setBorder(BorderFactory.createEmptyBorder());
        table.setRowHeight(14);
        table.setGridColor(Color.GRAY);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowSorter(null);
        table.setColumnSelectionAllowed(false);
        table.setHorizontalScrollEnabled(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        final JXPanel tablePanel = new JXPanel(new FormLayout("325px", "pref, 5px, fill:pref:grow"));
        tablePanel.add(new BasicLabel(Messages.getString("CSVSelectionPanel.PrevTable"), GlobalFontSettings.tahomaPlain11), CC.xy(1, 1));
        tablePanel.add(new JScrollPane(table), CC.xy(1, 3));

        return tablePanel;
    }

    protected void updateColumnSelectionPanel()
    {
        final CellConstraints constraints = this.mainLayout.getConstraints(centralPanel);
        centralPanel.removeAll();
        centralPanel = createCentralPanel();
        this.add(centralPanel, constraints, 1);
        this.repaint();
        this.revalidate();
    }

    protected JScrollPane createColumnSelectionPanel()
    {
        final FormLayout layout = new FormLayout("21px, fill:190px", "5px, 5px");
        final JXPanel res = new JXPanel(layout);

        selectedColumns = new int[columnNameList.size()];
        comboBoxList = new ArrayList<BasicComboBox<String>>();
        for (int i = 0; i < columnNameList.size(); i++)
        {
            final String colName = columnNameList.get(i);

            final BufferedImage colorIcon = new BufferedImage(18, 18, BufferedImage.TYPE_INT_RGB);
            final Graphics2D gPseudo = colorIcon.createGraphics();
            gPseudo.setColor(columnColorList.get(i));
            gPseudo.fillRect(1, 1, 16, 16);
            final BasicComboBox<String> columnsCB = new BasicComboBox<String>();
            final int currentIndex = i;
            columnsCB.setFont(GlobalFontSettings.tahomaPlain10);
            columnsCB.setBackground(columnColorList.get(i));
            columnsCB.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    selectedColumns[currentIndex] = columnsCB.getSelectedIndex();
                    if (listenerActive)
                    {
                        previewTableModel.fireTableDataChanged();
                        fireValidationChangeEvent();
                    }
                }
            });
            comboBoxList.add(columnsCB);

            layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
            res.add(new BasicLabel(colName + ":", GlobalFontSettings.tahomaPlain11), CC.xyw(1, layout.getRowCount() - 1, 2));
            layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
            layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
            res.add(new BasicLabel(new ImageIcon(colorIcon)), CC.xy(1, layout.getRowCount() - 1));
            res.add(columnsCB, CC.xy(2, layout.getRowCount() - 1));
            layout.insertRow(layout.getRowCount(), RowSpec.decode("8px"));

        }

        res.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        final JScrollPane scrollPane = new JScrollPane(res, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(60, 200));
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        return scrollPane;
    }

    protected JXPanel createSkipLinePanel()
    {

        final FormLayout layout = new FormLayout("21px, fill:184px", "5px");
        final JXPanel ret = new JXPanel(layout);

        final ValidatingTextField<Integer> skipLinesSpinnerTF = TextFieldFactory.create(ValidatorBuilder.integerNumber().minimum(0).mandatory());
        skipLinesSpinnerTF.setText("" + previewTableModel.getSkipLines());
        skipLinesSpinnerTF.addChangeListener(new TextFieldChangeAdapter<Integer>()
        {
            @Override
            public void textChangedByUser(TextFieldChangeEvent<Integer> event)
            {
                if (listenerActive && skipLinesSpinnerTF.isInputValid())
                {
                    skipLines = skipLinesSpinnerTF.parseText();
                    previewTableModel.setSkipLines(skipLines);
                    initFromFile();
                }
            }
        });
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(new BasicLabel(Messages.getString("CSVSelectionPanel.Lbl.SkipFirstLines"), GlobalFontSettings.tahomaPlain11), CC.xyw(1,
            layout.getRowCount() - 1, 2));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        ret.add(skipLinesSpinnerTF.getComponent(), CC.xyw(1, layout.getRowCount() - 1, 2));

        return ret;
    }

    protected void initFromFile()
    {
        if (fileTf.parseText() != null)
        {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(fileTf.parseText())),
                            StandardCharsets.UTF_8)))
            {
                int inLines = 0;
                if (previewTableModel.getSkipLines() > 0)
                {
                    while (inLines < previewTableModel.getSkipLines() && null != reader.readLine())
                    {
                        inLines++;
                    }
                    inLines = 0;
                }
                // CHECKSTYLE:OFF
                columnNamesFile = reader.readLine().split(seperator);

                listenerActive = false;

                int counter = 0;
                for (final BasicComboBox<String> cb : comboBoxList)
                {
                    final String lastSelection = cb.getItemAt(cb.getSelectedIndex());
                    cb.removeAllItems();
                    for (int i = 0; i < columnNamesFile.length; i++)
                    {
                        cb.addItem(columnNamesFile[i]);
                    }
                    if (lastSelection != null && Arrays.asList(columnNamesFile).contains(lastSelection))
                    {
                        cb.setSelectedItem(lastSelection);
                    }
                    else
                    {
                        cb.setSelectedIndex(Math.min(counter, columnNamesFile.length - 1));
                        counter++;
                    }

                }

                listenerActive = true;

            }
            catch (final Exception e2)
            {
                e2.printStackTrace();
            }
            // CHECKSTYLE:ON
        }
        previewTableModel.updatePreviewData(fileTf.parseText(), seperator, 1000);
        fireValidationChangeEvent();
    }

    public File getSelectedFile()
    {
        return fileTf.parseText();
    }

    public HashMap<String, String> getSelectedColumns()
    {
        final HashMap<String, String> ret = new HashMap<String, String>();
        for (int i = 0; i < columnNameList.size(); i++)
        {
            ret.put(columnNameList.get(i), columnNamesFile[selectedColumns[i]]);
        }
        return ret;
    }

    public HashMap<String, Integer> getSelectedColumnsIndex()
    {
        final HashMap<String, Integer> ret = new HashMap<String, Integer>();
        for (int i = 0; i < columnNameList.size(); i++)
        {
            ret.put(columnNameList.get(i), selectedColumns[i]);
        }
        return ret;
    }

    public String getSeperator()
    {
        return seperator;
    }

    public void setSeperator(String seperator)
    {
        this.seperator = seperator;
    }

    public char getDecimalSeparator()
    {
        if (commaRB.isSelected())
        {
            return ',';
        }
        return '.';
    }

    public boolean isValidDefition()
    {
        if (fileTf.parseText() != null && fileTf.parseText().exists())
        {
            for (int i = 0; i < selectedColumns.length; i++)
            {

                for (int j = 0; j < selectedColumns.length; j++)
                {
                    if (j != i)
                    {
                        if (selectedColumns[i] == selectedColumns[j])
                        {
                            return false;
                        }
                    }
                }

            }
            return true;
        }
        return false;
    }

    public void addChangeListener(ValidationChangeListener listener)
    {
        listenerList.add(listener);
    }

    public void removeChangeListener(ValidationChangeListener listener)
    {
        listenerList.remove(listener);
    }

    public void fireValidationChangeEvent()
    {
        if (listenerActive)
        {
            ValidationChangeEvent event = new ValidationChangeEvent(isValidDefition() ? ValidationState.VALID : ValidationState.INVALID);
            for (ValidationChangeListener listener : listenerList)
            {
                listener.validationChanged(event);
            }
        }
    }

    protected String getHintFolderPath()
    {
        return hintFolderPath;
    }

    protected void setHintFolderPath(String hintFolderPath)
    {
        this.hintFolderPath = hintFolderPath;
    }

    public int getSkipLines()
    {
        return skipLines;
    }

    public List<String> getColumnNameList()
    {
        return columnNameList;
    }
}
