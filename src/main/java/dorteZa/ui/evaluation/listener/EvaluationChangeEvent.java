/*
 * Carries an analysis, an evaluation and the kind of change from whoever fires an evaluation
 * change to its listeners. The constructor sets all three fields through the setters, and they
 * stay replaceable afterwards, so a listener may see values altered after the event was built.
 */
package dorteZa.ui.evaluation.listener;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;

/**
 * Used in the observer pattern with {@code EvaluationChangeListener}.
 * Mutable. Used together with {@code EvaluationChangeEventType}.
 * 
 *
 */
public class EvaluationChangeEvent {
	
	private EvaluationChangeEventType changeType;
	private AirQAnalysis analysis;
	private Evaluation evaluation;

	public EvaluationChangeEvent(AirQAnalysis analysis, Evaluation evaluation, EvaluationChangeEventType changeType) {
		this.setAnalysis(analysis);
		this.setEvaluation(evaluation);
		this.setChangeType(changeType);
	}

	public AirQAnalysis getAnalysis() {
		return analysis;
	}

	public void setAnalysis(AirQAnalysis analysis) {
		this.analysis = analysis;
	}

	public Evaluation getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(Evaluation evaluation) {
		this.evaluation = evaluation;
	}

	public EvaluationChangeEventType getChangeType() {
		return changeType;
	}

	public void setChangeType(EvaluationChangeEventType changeType) {
		this.changeType = changeType;
	}
}
