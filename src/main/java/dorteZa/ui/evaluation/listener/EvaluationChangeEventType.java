package dorteZa.ui.evaluation.listener;

/**
 * Carried by EvaluationChangeEvent so listeners know which change happened.
 */
public enum EvaluationChangeEventType {
	JUMPTONEXTTAB, //Request to move on to the next tab

	DALY_MORTALITYCAUSE_CHANGED //The mortality cause for a DALY pathway changed
}
