/*
 * Tabbed pane that sets its tab font to the shared plain 12-point Tahoma when constructed.
 */
package net.zenbevel.gui.components.standard;

import javax.swing.JTabbedPane;

import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

public class BasicTabbedPane extends JTabbedPane {

	public BasicTabbedPane() {
		setFont(GlobalFontSettings.tahomaPlain12);
	}
}
