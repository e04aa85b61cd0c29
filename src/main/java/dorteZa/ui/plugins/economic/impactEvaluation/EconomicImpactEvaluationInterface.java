/*
 * Declares the calls the host makes on the reflectively loaded impact evaluation tab: loading an
 * analysis with its impact evaluation, pushing a result, updating the model, resetting, and
 * managing change listeners.
 */
package dorteZa.ui.plugins.economic.impactEvaluation;

import dorteZa.ui.listener.AirQAnalysisChangeListener;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.helpers.ConfidenceObject;
import org.evlazo.dorteza.model.impact.ImpactEvaluation;
import org.evlazo.dorteza.model.impact.result.ImpactResult;

public interface EconomicImpactEvaluationInterface {

	public void updateModel();
	
	public void loadAirQAnalysis(AirQAnalysis airQAnalysis, ImpactEvaluation newImpactEval);

	public void resetPanel();

	void setImpactResult(ConfidenceObject<ImpactResult> impactResult);
	
	void addChangeListener(AirQAnalysisChangeListener listener);
	
	void removeChangeListener(AirQAnalysisChangeListener listener);
	
}
