/*
 * Builds the two standard dialog buttons, Ok and Cancel, with identical setup: text label, theme
 * 1, an optional icon scaled to 15 pixels high, no opaque background and no painted focus ring.
 */
package net.zenbevel.gui.components.util;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;

public class ButtonFactory {

	/**
	 * @return Button mit Standardeinträgen und -positionierungen
	 */
	public static BasicButton createOkButton() {
		BasicButton ret = new BasicButton("Ok");
		ret.setText("Ok");
		ret.setTheme((byte) 1);
		// The icon is set only when create returns non-null for the image path, so a missing image
		// leaves a text-only button.
		if (BasicIcon.create("img/ok.png") != null)
			ret.setIcon(BasicIcon.create("img/ok.png").scaleToHeigth(15));
		ret.setOpaque(false);
		ret.setFocusPainted(false);
		return ret;
	}

	/**
	 * @return Button mit Standardeinträgen und -positionierungen
	 */
	public static BasicButton createCancelButton() {
		BasicButton ret = new BasicButton("Cancel");
		ret.setText("Cancel");
		ret.setTheme((byte) 1);
		if (BasicIcon.create("img/cancel.png") != null)
			ret.setIcon(BasicIcon.create("img/cancel.png").scaleToHeigth(15));
		ret.setOpaque(false);
		ret.setFocusPainted(false);
		return ret;
	}

}
