/*
 * Two-valued validation result, VALID or INVALID, carried inside ValidationChangeEvent.
 */
package net.zenbevel.gui.components.listener;

public enum ValidationState {
	VALID, INVALID;
}
