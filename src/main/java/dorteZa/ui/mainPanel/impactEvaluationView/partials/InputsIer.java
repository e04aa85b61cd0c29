/*
 * Carries the age group label and counterfactual that MethodInputPanelIER.getInputs reads from its
 * panel.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

public class InputsIer {
    public String ageGroup;
    public double counterfactual;

}
