package net.zenbevel.gui.components.controls;

import javax.swing.JComboBox;

import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

/**
 * Combo box with the library font.
 * 
 * @param <E>
 *            type of the items
 */
public class BasicComboBox<E> extends JComboBox<E> {

	private static final long serialVersionUID = 2675402866165745703L;

	public BasicComboBox() {
		super();
		setFont(GlobalFontSettings.DEFAULT_FONT);
	}
}
