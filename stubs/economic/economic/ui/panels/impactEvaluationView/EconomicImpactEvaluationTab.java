/*
 * STAND-IN for the AirQ+ economic module's "Economic evaluation" tab. The real module is a plug-in
 * jar made elsewhere and not available here; this plain replacement shows what the program hands
 * it (the analysis, the impact evaluation and its result), keeps the evaluation's economic
 * configuration (the VSL discount) and fires the change events the interface names when it is
 * edited. It makes no economic valuation. See README.md, "stubs/".
 */
package economic.ui.panels.impactEvaluationView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;
import dorteZa.ui.plugins.economic.impactEvaluation.EconomicImpactEvaluationAbstractTab;

import org.evlazo.dorteza.economic.model.EconomicAbstractCalculationConfiguration;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public class EconomicImpactEvaluationTab extends EconomicImpactEvaluationAbstractTab {

	private static final long serialVersionUID = 1L;

	private final List<AirQAnalysisChangeListener> listeners = new ArrayList<>();
	private final JLabel analysisLabel = new JLabel();
	private final JLabel evaluationLabel = new JLabel();
	private final JLabel resultLabel = new JLabel();
	private final JSpinner vslDiscount = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.5));
	private AirQAnalysis analysis;
	private ImpactEvaluation evaluation;
	private boolean loading;

	public EconomicImpactEvaluationTab() {
		super(new FormLayout("20px, pref, 10px, 80px, 0px:grow", "20px, pref, 10px, pref, 5px, pref, 5px, pref, 10px, pref"));
		add(new JLabel("Economic module (stand-in): no economic valuation"), CC.xyw(2, 2, 4));
		add(analysisLabel, CC.xyw(2, 4, 4));
		add(evaluationLabel, CC.xyw(2, 6, 4));
		add(resultLabel, CC.xyw(2, 8, 4));
		add(new JLabel("VSL discount (%):"), CC.xy(2, 10));
		add(vslDiscount, CC.xy(4, 10));
		vslDiscount.addChangeListener(e -> {
			if (!loading && evaluation != null) {
				for (AirQAnalysisChangeListener listener : new ArrayList<>(listeners)) {
					listener.airQAnalysisChanged(new AirQAnalysisChangeEvent(analysis, evaluation,
							AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.EVAL_CONFIG));
				}
			}
		});
	}

	@Override
	public void loadAirQAnalysis(AirQAnalysis airQAnalysis, ImpactEvaluation newImpactEval) {
		analysis = airQAnalysis;
		evaluation = newImpactEval;
		analysisLabel.setText("Analysis: " + airQAnalysis.getName());
		evaluationLabel.setText("Evaluation: " + newImpactEval.getName());
		loading = true;
		vslDiscount.setValue(newImpactEval.getEconomicCalcConfig() != null ? newImpactEval.getEconomicCalcConfig().getVslDiscount() : 0.0);
		loading = false;
	}

	@Override
	public void setImpactResult(ConfidenceObject<ImpactResult> impactResult) {
		if (impactResult == null || impactResult.getValue() == null) {
			resultLabel.setText("Estimated number of attributable cases: -");
			return;
		}
		NumberFormat nf = AirQNumberFormats.getInstance().getGlobalNumberFormatInteger();
		resultLabel.setText("Estimated number of attributable cases: " + nf.format(impactResult.getValue().getEstimatedNumberOfExcessCases())
				+ " (" + nf.format(impactResult.getConfidenceLow().getEstimatedNumberOfExcessCases()) + " - "
				+ nf.format(impactResult.getConfidenceHigh().getEstimatedNumberOfExcessCases()) + ")");
	}

	/** Writes the edited configuration into the evaluation. */
	@Override
	public void updateModel() {
		if (evaluation == null) {
			return;
		}
		if (evaluation.getEconomicCalcConfig() == null) {
			evaluation.setEconomicCalcConfig(new EconomicAbstractCalculationConfiguration());
		}
		evaluation.getEconomicCalcConfig().setVslDiscount((Double) vslDiscount.getValue());
	}

	@Override
	public void resetPanel() {
		analysis = null;
		evaluation = null;
		analysisLabel.setText("");
		evaluationLabel.setText("");
		resultLabel.setText("");
	}

	@Override
	public void addChangeListener(AirQAnalysisChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeChangeListener(AirQAnalysisChangeListener listener) {
		listeners.remove(listener);
	}
}
