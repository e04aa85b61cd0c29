/*
 * Shows a population table panel inside a padded white panel and passes a population distribution
 * into it and the table's age groups back out. Both methods delegate straight to the embedded
 * table panel, so the returned list reflects the table's current state.
 */
package dorteZa.ui.burdenOfDisease.daly;

import dorteZa.ui.burdenOfDisease.populationTable.PopulationTablePanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.util.List;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.burden.AgeGroup;
import org.evlazo.dorteza.model.burden.SimplePopulationDistribution;

public class DalyLifeTableImportTablePanel extends JXPanel {


	private static final long serialVersionUID = 1738612991610230639L;
	private PopulationTablePanel populationTablePanel;

	
	public DalyLifeTableImportTablePanel() {
		this.initComponents();
	}
	
	private void initComponents() {
		
		this.setBackground(Color.WHITE);

		FormLayout layout;
		// Two growing 5px rows frame the content; the table row is inserted between them.
		layout = new FormLayout("5px:grow(0.2),fill:700px:grow,5px:grow(0.2)",
				"5px:grow,5px:grow");
		this.setLayout(layout);
				
		populationTablePanel = new PopulationTablePanel(false);
		// With two initial rows the insert lands at row 2, so getRowCount()-1 = 2 places the table
		// in the new row above the bottom margin.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		this.add(populationTablePanel, CC.xy(2, layout.getRowCount()-1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
	}
	
	
	public void loadPopulationDistribution(SimplePopulationDistribution simplePopulationDistribution) {
		this.populationTablePanel.loadPopulationDistribution(simplePopulationDistribution);
	}
	
		
	/**
	 * Returns the age groups of the distribution currently held by the table panel, not the one
	 * last passed to loadPopulationDistribution.
	 */
	public List<AgeGroup> getPopulationDistribution() {
		return this.populationTablePanel.getPopulationDistribution().getAgeGroups();

	}


}
