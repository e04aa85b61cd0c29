/*
 * Lists the three pollution categories, each carrying a display name looked up through Messages
 * once, when the enum is initialised; toString returns that name, so it is what appears wherever a
 * category is shown as text.
 */
package org.evlazo.dorteza.model.entities;

import org.evlazo.dorteza.i18n.Messages;

public enum PollutionCategory
{
    AMBIENT(Messages.getString("PollutionCategory.Ambient")), //$NON-NLS-1$
    HOUSEHOLD(Messages.getString("PollutionCategory.Household")), //$NON-NLS-1$
    CARCINOGENIC(Messages.getString("PollutionCategory.Carcinogenic")); //$NON-NLS-1$

    private String viewName;

    private PollutionCategory(String viewName)
    {
        this.viewName = viewName;
    }

    public String getViewName()
    {
        return viewName;
    }

    @Override
    public String toString()
    {
        return viewName;
    }
}
