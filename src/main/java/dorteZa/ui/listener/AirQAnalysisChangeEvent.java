/*
 * Carries one change to an air-quality analysis: the analysis, the kind of change, and optionally
 * an evaluation and the property that changed. Each constructor fills a different subset of these.
 * Fields not passed stay null, except changedProperty, which starts as UNDEFIENED.
 */
package dorteZa.ui.listener;

import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.Evaluation;

public class AirQAnalysisChangeEvent{
	
	private AirQAnalysisChangeEventType changeType;
	private AirQAnalysis analysis;
	/**
	 * Stays UNDEFIENED unless a property is passed to a constructor or set later, so events built
	 * without one still return a value.
	 */
	private AirQAnalysisProperty changedProperty = AirQAnalysisProperty.UNDEFIENED;
	private Evaluation evaluation;

	public AirQAnalysisChangeEvent(AirQAnalysis analysis, AirQAnalysisChangeEventType changeType){
		this.analysis = analysis;
		this.changeType = changeType;
	}
	
	public AirQAnalysisChangeEvent(AirQAnalysis analysis, Evaluation evaluation, AirQAnalysisChangeEventType changeType){
		this.analysis = analysis;
		this.evaluation = evaluation;
		this.changeType = changeType;
	}
	
	public AirQAnalysisChangeEvent(AirQAnalysis analysis, AirQAnalysisChangeEventType changeType, AirQAnalysisProperty changedProperty){
		this.analysis = analysis;
		this.changeType = changeType;
		this.changedProperty = changedProperty;
	}
	
	public AirQAnalysisChangeEvent(AirQAnalysis analysis, Evaluation eval, AirQAnalysisChangeEventType changeType, AirQAnalysisProperty changedProperty){
		this.analysis = analysis;
		this.evaluation = eval;
		this.changeType = changeType;
		this.changedProperty = changedProperty;
	}

	public Evaluation getEvaluation() {
		return evaluation;
	}

	/**
	 * Evaluation and changedProperty can be replaced after construction, while analysis and
	 * changeType are fixed once the event is built.
	 */
	public void setEvaluation(Evaluation evaluation) {
		this.evaluation = evaluation;
	}

	public AirQAnalysisChangeEventType getChangeType() {
		return changeType;
	}

	public AirQAnalysis getAnalysis() {
		return analysis;
	}
	
	public AirQAnalysisProperty getChangedProperty() {
		return changedProperty;
	}

	public void setChangedProperty(AirQAnalysisProperty changedProperty) {
		this.changedProperty = changedProperty;
	}	
}
