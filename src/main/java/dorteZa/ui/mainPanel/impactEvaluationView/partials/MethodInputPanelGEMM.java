/*
 * Read-only Swing panel that shows the mean concentration and the cut-off in two label rows. The
 * constructor builds the labels and the grid once. setInputs only rewrites the two value labels,
 * so it can be called any number of times after construction. Nothing here is editable and no
 * value is read back.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.impactEvaluationView.multiRegion.MultiRegionImpactEvaluationTab;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.zenbevel.gui.components.controls.BasicLabel;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class MethodInputPanelGEMM extends JXPanel {

	private static final long serialVersionUID = 7383066379276143597L;
	/**
	 * Shared by all instances; formats the cut-off shown in cutOffValueLB.
	 */
	private static NumberFormat counterfactualNumberFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(1, true);

	private BasicLabel enteredConcentrationLB;
	private BasicLabel enteredConcentrationValueLB;
	private BasicLabel cutOffLB;
	private BasicLabel cutOffValueLB;

	public MethodInputPanelGEMM() {
		
		enteredConcentrationLB = new BasicLabel(Messages.getString("MethodInputPanelIER.Lbl.LocMeanConc"));
		enteredConcentrationValueLB = new BasicLabel(Messages.getString("MethodInputPanelIER.Lbl.EnteredConcVal"));
		cutOffLB = new BasicLabel(Messages.getString("MethodInputPanelIER.Lbl.CutOff"));
		cutOffValueLB = new BasicLabel("0.0");

		// Eight columns: the label column, a 15px gap, value column 3, then columns that share
		// spare width in a 1:3 ratio; the single 0px row is a trailing placeholder.
		FormLayout layout = new FormLayout(
				MultiRegionImpactEvaluationTab.LABELCOLUMNSIZE + "px, 15px, "
						+ "fill:pref , fill:10px:grow(0.25), fill:pref, 15px , fill:pref, 0px:grow(0.75)", "0px");
		this.setLayout(layout);

		// Inserting at index getRowCount() puts the new row just before the trailing 0px row, so
		// getRowCount() - 1 is the row just added.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		this.add(enteredConcentrationLB, CC.xy(1, layout.getRowCount() - 1));
		this.add(enteredConcentrationValueLB, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		this.add(cutOffLB, CC.xy(1, layout.getRowCount() - 1));
		this.add(cutOffValueLB, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

	}
	
	
	public void setInputs(double concentrationMean, double cutOff) {
		// At most four fraction digits and no trailing zeros, so 12.345678 shows as 12.3457 and
		// 5.0 as 5.
		DecimalFormat df = new DecimalFormat("#.####");
		enteredConcentrationValueLB.setText(df.format(concentrationMean));
		cutOffValueLB.setText(counterfactualNumberFormat.format(cutOff));
	}

}
