package net.zenbevel.gui.components.dataImport;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class PreviewTableModel extends AbstractTableModel implements Runnable
{
    private static final long   serialVersionUID = -8751018093991761109L;

    private ArrayList<String[]> previewLines     = new ArrayList<String[]>();

    private int                 columnCount      = 0;

    private String[]            header;

    private File                lastReadedFile   = null;

    private char                lastSepChar      = '_';

    private File previewFile;

    private String              columnSeparator;

    private int                 maxPreviewLines  = -1;

    // each line to skip before the header starts
    private int                 skipLines        = 0;

    private int                 lastSkipLines    = 0;

    public void updatePreviewData(File previewFile, String columnSeparator, int maxPreviewLines)
    {
        this.previewFile = previewFile;
        this.columnSeparator = columnSeparator;
        this.maxPreviewLines = maxPreviewLines;
        SwingUtilities.invokeLater(this);
    }

    public void run()
    {
        final char splitChar = null != columnSeparator ? columnSeparator.charAt(0) : ';';
        if (null != previewFile && previewFile.exists())
        {
            if (previewFile.equals(lastReadedFile) && lastSepChar == splitChar && lastSkipLines == skipLines)
            {
                return;
            }

            lastReadedFile = previewFile;
            lastSepChar = splitChar;
            previewLines = new ArrayList<String[]>();
            columnCount = 0;
            this.lastSkipLines = skipLines;

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(previewFile)),
                            StandardCharsets.UTF_8)))
            {
                String[] inLineArray = null;
                String line;
                int inLines = 0;
                if (skipLines > 0)
                {
                    while (inLines < skipLines && null != reader.readLine())
                    {
                        inLines++;
                    }
                    inLines = 0;
                }
                header = reader.readLine().split(columnSeparator);
                while ((line = reader.readLine()) != null && (maxPreviewLines == -1 || inLines < maxPreviewLines))
                {
                    inLineArray = line.split(columnSeparator);
                    columnCount = inLineArray.length > columnCount ? inLineArray.length : columnCount;
                    previewLines.add(inLineArray);
                    inLines++;
                }

            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }
            fireTableStructureChanged();
        }
        else
        {
            lastReadedFile = previewFile;
            lastSepChar = splitChar;
            previewLines = new ArrayList<String[]>();
            columnCount = 0;
            this.lastSkipLines = skipLines;
            fireTableStructureChanged();
        }
    }

    public int getRowCount()
    {
        return previewLines.size();
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (previewLines.size() > rowIndex && null != previewLines.get(rowIndex) && previewLines.get(rowIndex).length > columnIndex)
        {
            return previewLines.get(rowIndex)[columnIndex];
        }
        else
        {
            return "";
        }
    }

    public Class<?> getColumnClass(int c)
    {
        return String.class;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object value, int row, int col)
    {
    }

    @Override
    public String getColumnName(int column)
    {
        if (header != null && header.length > column)
        {
            return header[column];
        }
        else
        {
            return super.getColumnName(column);
        }
    }

    public String[] getHeader()
    {
        return header;
    }

    public int getSkipLines()
    {
        return skipLines;
    }

    public void setSkipLines(int skipLines)
    {
        this.skipLines = skipLines;
    }

}
