/*
 * A single-method callback taking a ValidationChangeEvent, so it can be implemented with a lambda.
 */
package net.zenbevel.gui.components.listener;

public interface ValidationChangeListener {

	void validationChanged(ValidationChangeEvent event);
	
}
