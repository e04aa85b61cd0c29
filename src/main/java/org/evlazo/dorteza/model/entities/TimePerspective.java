/*
 * Lists the long-term and short-term time perspectives, each with a display name read through
 * Messages once at enum initialisation, which toString returns in place of the constant name.
 */
package org.evlazo.dorteza.model.entities;

import org.evlazo.dorteza.i18n.Messages;

public enum TimePerspective
{
    LONGTERM(Messages.getString("TimePerspective.LongTerm")), //$NON-NLS-1$
    SHORTTERM(Messages.getString("TimePerspective.ShortTerm")); //$NON-NLS-1$

    private String viewName;

    private TimePerspective(String viewName)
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
