/*
 * Presents a simple population distribution as a table of four integer columns and converts
 * between its rows and a list of AgeGroup objects. getPopulationDistribution reads every row into
 * an AgeGroup, and loadPopulationDistribution writes a distribution's groups back as rows. The
 * column indices 0 to 3 used in both directions must match the header order.
 */
package dorteZa.ui.burdenOfDisease.populationTable;

import dorteZa.ui.i18n.Messages;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.PopulationDistribution;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;

public class SimplePopulationDistributionTableModel extends PopulationDistributionTableModel {

    private static final long serialVersionUID = 0L;
    /**
     * Resolved once, when the class is initialized, and shared by every instance; the order here
     * fixes what columns 0 to 3 mean below.
     */
    private static String[] header = new String[] { //
            Messages.getString("PopulationDistributionTableModel.Strg.AgeFrom"), //$NON-NLS-1$
            Messages.getString("PopulationDistributionTableModel.Strg.AgeUntil"), //$NON-NLS-1$
            Messages.getString("PopulationDistributionTableModel.Strg.MidYearPop"), //$NON-NLS-1$
            Messages.getString("PopulationDistributionTableModel.Strg.NrDeaths") }; //$NON-NLS-1$

    public SimplePopulationDistributionTableModel() {
        super(header);
    }

    public SimplePopulationDistributionTableModel(final List<Integer[]> values) {
        // The header must be installed through this() before any values are added.
        this();
        addValues(values);
    }

    public PopulationDistribution getPopulationDistribution() {
        final List<AgeGroup> ageGroups = new ArrayList<AgeGroup>();
        for (int i = 0; i < this.getRowCount(); i++) {
            // The casts expect every cell to hold an Integer; a cell of another type throws
            // ClassCastException, and a null cell throws NullPointerException on unboxing.
            final int ageFrom = (Integer) this.getValueAt(i, 0);
            final int ageToEnd = (Integer) this.getValueAt(i, 1);
            // Population and deaths are kept as whole numbers in the table and only widened to
            // double for AgeGroup.
            final double midyearPopulation = (Integer) this.getValueAt(i, 2);
            final double numberOfDeath = (Integer) this.getValueAt(i, 3);
            ageGroups.add(new AgeGroup(ageFrom, ageToEnd, midyearPopulation, numberOfDeath));
        }
        return new SimplePopulationDistribution(ageGroups);
    }

    public void loadPopulationDistribution(final SimplePopulationDistribution populationDistribution) {
        // A null or empty distribution leaves the current rows untouched.
        if (populationDistribution != null && populationDistribution.getAgeGroups().size() > 0) {
            int rowCount = 0;
            for (final AgeGroup value : populationDistribution.getAgeGroups()) {
                final Integer[] rowValues = new Integer[4];
                rowValues[0] = value.getStartAge();
                rowValues[1] = value.getEndAge();
                // The cast truncates, so a mid-year population of 1234.9 is shown and saved back
                // as 1234.
                rowValues[2] = (int) value.getMidYearPopulation();
                rowValues[3] = (int) value.getDeaths();
                // Groups are inserted at the front in their own order, which pushes any older rows
                // down. setRowCount then cuts the table to the number of groups. For example, with
                // 3 old rows and 2 groups, the new rows sit at 0 and 1, the old rows end up at 2
                // to 4, and those are dropped.
                insertRow(rowCount, rowValues);
                rowCount++;
            }
            setRowCount(rowCount);
        }
    }

    @Override
    public void addEmptyRow() {
        addRow(new Integer[] { 0, 0, 0, 0 });
    }

}
