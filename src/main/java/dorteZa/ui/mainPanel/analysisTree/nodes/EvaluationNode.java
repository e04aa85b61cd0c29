/*
 * Tree node for one evaluation inside an analysis. It keeps the owning analysis alongside the
 * evaluation, so a selected node can reach both. The evaluation's runtime type decides which
 * config panel opens and which icon is drawn.
 */
package dorteZa.ui.mainPanel.analysisTree.nodes;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.mainPanel.ConfigPanelType;

import net.zenbevel.gui.components.controls.BasicIcon;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;
import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.evlazo.dorteza.model.burden.daly.DalyEvaluation;
import org.evlazo.dorteza.model.carcinogenic.CarcinogenicEvaluation;

public class EvaluationNode extends AbstractAnalysisTreeNode {

	private static final long serialVersionUID = -3387365585587831070L;
	
	private Evaluation evaluation;
	/**
	 * The owning analysis, given at construction. The handlers build one such node per evaluation,
	 * passing the analysis whose list the evaluation came from.
	 */
	private AirQAnalysis analysis;
	
	public EvaluationNode (AirQAnalysis analysis, Evaluation eval) {
		this.analysis = analysis;
		this.evaluation = eval;
	}
	
	@Override
	public String getStringRepresentation() {
		return evaluation.getName();
	}
	
	public Evaluation getEvaluation () {
		return evaluation;
	}
	
	public void setEvaluation (Evaluation evaluation) {
		this.evaluation = evaluation;
	}
	
	public AirQAnalysis getAnalysis () {
		return analysis;
	}
	
	public void setAnalysis (AirQAnalysis analysis) {
		this.analysis = analysis;
	}
	
	@Override
	public ConfigPanelType getConfigPanelType () {
		// The checks run in this order. An evaluation matching none of the three types, including
		// a null one since instanceof is then false, maps to the general impact evaluation panel.
		if (evaluation instanceof LifeTableEvaluation) {
			return ConfigPanelType.LIFETABLEEVALUATION;
		} else if (evaluation instanceof DalyEvaluation) {
			return ConfigPanelType.DALYEVALUATION;
		} else if (evaluation instanceof CarcinogenicEvaluation) {
			return ConfigPanelType.CARCINOGENICEVALUATION;
		}
		return ConfigPanelType.IMPACTEVALUATION;
	}

	@Override
	public BasicIcon getIcon() {
		// Only life table evaluations get their own image; every other type, or null, uses the
		// generic evaluation image scaled to 16 and tinted blue.
		if (evaluation instanceof LifeTableEvaluation) {
			return BasicIcon.create("img/lifeTable24x24.png")
					.scaleTo(16, 16)
					.changeIconColor(GlobalColorSettings.WHO_BLUE);
		}
		
		return BasicIcon.create("img/eval24x24.png")
						 .scaleTo(16, 16)
						 .changeIconColor(GlobalColorSettings.WHO_BLUE);
	}
}
