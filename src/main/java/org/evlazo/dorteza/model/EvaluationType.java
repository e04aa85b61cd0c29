/*
 * Kinds of evaluation, each with a label read through Messages, plus a rule for which kinds may be
 * compared with each other.
 */
package org.evlazo.dorteza.model;

import org.evlazo.dorteza.i18n.Messages;

public enum EvaluationType
{
    IMPACT(Messages.getString("EvaluationType.enumImpactEval")), //$NON-NLS-1$

    BURDEN(Messages.getString("EvaluationType.enumBurdenEval")), //$NON-NLS-1$

    LIFETABLE(Messages.getString("EvaluationType.enumLifeTableEval")), //$NON-NLS-1$

    DALY(Messages.getString("EvaluationType.enumDAILYEval")), //$NON-NLS-1$

    CARCINOGENIC(Messages.getString("EvaluationType.enumCarcinogenicEval")), //$NON-NLS-1$

    MULTIAREAIMPACT(Messages.getString("EvaluationType.enumMultiAreaImpactEval")), //$NON-NLS-1$

    MULTIAREABURDEN(Messages.getString("EvaluationType.enumMultiAreaBurdenEval")); //$NON-NLS-1$

    private String viewName;

    private EvaluationType(String viewName)
    {
        this.viewName = viewName;
    }

    public String getViewName()
    {
        return viewName;
    }

    public boolean comparableWith(final EvaluationType evalType)
    {
        // IMPACT and BURDEN are comparable with each other and with themselves, while every other
        // type is comparable only with itself. For example, IMPACT.comparableWith(BURDEN) is true
        // but DALY.comparableWith(LIFETABLE) is false.
        switch (this)
        {
            case IMPACT:
                return evalType.equals(IMPACT) || evalType.equals(BURDEN);
            case BURDEN:
                return evalType.equals(IMPACT) || evalType.equals(BURDEN);
            default:
                return this.equals(evalType);
        }
    }
}
