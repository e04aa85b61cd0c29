/*
 * Names the central confidence level and its lower and upper bounds, each with a display name read
 * from the localized messages.
 */
package org.evlazo.dorteza.model.helpers;

import org.evlazo.dorteza.i18n.Messages;

public enum Confidence {
	LOW(Messages.getString("Confidence.Lower")), MEAN(Messages.getString("Confidence.Central")), HIGH(Messages.getString("Confidence.Upper")); //$NON-NLS-1$ //$NON-NLS-2$

	private String viewName;

	Confidence(String viewName) {
		this.viewName = viewName;
	}

	public String getViewName() {
		return viewName;
	}
}
