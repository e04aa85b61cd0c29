/*
 * Wraps one air quality analysis as a tree node, labelled with the analysis name and opening the
 * analysis properties panel when selected.
 */
package dorteZa.ui.mainPanel.analysisTree.nodes;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.mainPanel.ConfigPanelType;

import net.zenbevel.gui.components.controls.BasicIcon;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.entities.PollutionCategory;

public class AirQAnalysisNode extends AbstractAnalysisTreeNode {
	
	private static final long serialVersionUID = -1565874021977370746L;

	/**
	 * Held by reference and replaceable through setAnalysis; the grouping handlers find this node
	 * by comparing this object with equals.
	 */
	private AirQAnalysis analysis;

	public AirQAnalysisNode (AirQAnalysis analysis) {
		super();
		this.analysis = analysis;
	}
	
	@Override
	public String getStringRepresentation () {
		return analysis.getName();
	}
	
	public AirQAnalysis getAnalysis () {
		return analysis;
	}
	
	public void setAnalysis (AirQAnalysis analysis) {
		this.analysis = analysis;
	}

	@Override
	public ConfigPanelType getConfigPanelType() {
		return ConfigPanelType.ANALYSISPROPERTIES;
	}
	
	@Override
	public BasicIcon getIcon () {
		BasicIcon ret = null;
		// The icon is picked by pollution category. Household and carcinogenic each get their own
		// image, and any other category, or a null analysis, falls back to the location image.
		// Every branch scales the 24-pixel image to 16 and tints it the same blue.
		if (analysis != null && analysis.getPollutionCategory().equals(PollutionCategory.HOUSEHOLD)) {
			ret = BasicIcon.create("img/household24x24.png")
							.scaleTo(16, 16)
							.changeIconColor(GlobalColorSettings.WHO_BLUE);
		} else if (analysis != null && analysis.getPollutionCategory().equals(PollutionCategory.CARCINOGENIC)) {
			ret = BasicIcon.create("img/carcinogenic24x24.png")
					.scaleTo(16, 16)
					.changeIconColor(GlobalColorSettings.WHO_BLUE);
		} else {
			ret = BasicIcon.create("img/location24x24.png")
					.scaleTo(16, 16)
					.changeIconColor(GlobalColorSettings.WHO_BLUE);
		}
		return ret;
	}

}
