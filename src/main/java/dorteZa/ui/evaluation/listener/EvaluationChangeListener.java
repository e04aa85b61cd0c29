package dorteZa.ui.evaluation.listener;

/**
 * One callback for every change type; implementations switch on getChangeType().
 */
public interface EvaluationChangeListener {
	
	/**
	 * Called when the evaluation changes and the user needs to take action,
	 * like jumping to the next tab
	 */
	public void evaluationChanged(EvaluationChangeEvent arg);
}
