package net.zenbevel.gui.components.util;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * Helpers for icons.
 */
public class UITools {

	/**
	 * Creates the deactivated look of an icon: a pale grey copy.
	 * 
	 * @param icon
	 *            icon to copy
	 * @param alpha
	 *            opacity of the copy (0 to 1)
	 * @return the grey copy
	 */
	public static ImageIcon createImageIconDeac(ImageIcon icon, float alpha) {
		ImageIcon gray = new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
		BufferedImage ret = new BufferedImage(Math.max(1, gray.getIconWidth()), Math.max(1, gray.getIconHeight()),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = ret.createGraphics();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g.drawImage(gray.getImage(), 0, 0, null);
		g.dispose();
		return new ImageIcon(ret);
	}
}
