/*
 * Holds the age group and relative risk chosen for the household method.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import org.evlazo.dorteza.model.helpers.RelativeRiskValue;

public class InputsHousehold {
    public String ageGroup;
    public RelativeRiskValue rr;
}
