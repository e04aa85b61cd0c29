package org.evlazo.dorteza.model;

import org.evlazo.dorteza.i18n.Messages;

/**
 * Kinds of analysis, each with a label read through Messages when the enum is first used. toString
 * returns that label, which defaultName and the report show.
 */
public enum AnalysisType
{
    IMPACT_ASSESSMENT(Messages.getString("AnalysisType.ImpactAssessment")), //$NON-NLS-1$
    BURDEN_OF_DISEASE(Messages.getString("AnalysisType.BurdenOfDisease")), //$NON-NLS-1$
    RISK_ANALYSIS(Messages.getString("AnalysisType.RiskAnalysis")); //$NON-NLS-1$

    private String viewName;

    private AnalysisType(String viewName)
    {
        this.viewName = viewName;
    }

    @Override
    public String toString()
    {
        return viewName;
    }
}
