/*
 * Groups a relative risk, a beta value and a counterfactual; the boxed Double lets the
 * counterfactual be null when absent.
 */
package dorteZa.ui.mainPanel.impactEvaluationView.partials;

import org.evlazo.dorteza.model.helpers.BetaValue;
import org.evlazo.dorteza.model.helpers.RelativeRiskValue;

public class InputsLogLinear {
    public RelativeRiskValue rr;
    public BetaValue beta;
    public Double counterfactual;


}
