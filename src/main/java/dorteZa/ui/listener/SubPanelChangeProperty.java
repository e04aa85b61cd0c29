/*
 * Names the sub-panel values whose changes a SubPanelChangeEvent can report.
 */
package dorteZa.ui.listener;

public enum SubPanelChangeProperty {
	HEPCOMBOBOX, INCIDENCETABLE, POPULATIONTABLEVALUES, YOLL_FROM_AGE, YOLL_UNTIL_AGE
}
