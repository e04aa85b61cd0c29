/*
 * Border that paints only a title tab, centered along a component's top edge, in one of three
 * styles chosen by a byte theme code. THEME_RISKKV, the default, gives a rounded gradient tab;
 * THEME_FLATUI gives a flat green block with white text; any other code gives a square gradient
 * tab. Insets are left at AbstractBorder's zero, so callers such as BasicScrollPane compound this
 * with an empty border to reserve room under the tab.
 */
package net.zenbevel.gui.components.standard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

import net.zenbevel.gui.components.globalSettings.GlobalColorSettings;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

public class GFLJPanelTitleBorder extends AbstractBorder {

	/**
	 * Only these two values have their own switch case; every other code uses the square gradient
	 * style.
	 */
	public final static byte THEME_RISKKV = 1;
	public final static byte THEME_FLATUI = 2;
	
	private static final long serialVersionUID = 4601755210424915145L;

	private String title;
	private byte					theme		= THEME_RISKKV;

	public GFLJPanelTitleBorder(final String title) {
		this.title = title;
	}

	public GFLJPanelTitleBorder(final String title, final byte theme) {
		this.title = title;
		this.theme = theme;
	}

	@Override
	public void paintBorder(final Component comp, final Graphics g, final int x1, int y1, final int x2, final int y2) {
		// Shifting y1 down by 5 moves the whole tab 5 pixels below the top edge.
		y1 += 5;
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		if (null != title) {
			final FontMetrics fm = g2d.getFontMetrics(GlobalFontSettings.f_smal);
			// The tab width is the text width plus 12, but at least one third of (x2 - x1).
			// Example: with x2 - x1 = 300 and text 40 wide, 52 is raised to 100, and xs becomes
			// 150 - 50 = 100.
			int titleWidth = fm.stringWidth(title) + 12;
			titleWidth = titleWidth < (x2 - x1) / 3 ? ((x2 - x1) / 3) : titleWidth;
			g2d.setFont(GlobalFontSettings.f_smal);

			// With y1 of 0 (5 after the shift), deep is 13. That is the tab height here, and the
			// text baseline is derived from it.
			final int deep = 8 + y1;
			final int xs = (x2 - x1) / 2 - titleWidth / 2;

			switch (theme) {
				case THEME_RISKKV:
					final GradientPaint gp2 = new GradientPaint((x2 - x1) / 2f, y1, new Color(220, 220, 220), (x2 - x1) / 2f,
							y1 + 10, new Color(240, 240, 240));
					g2d.setPaint(gp2);

					g2d.fillRoundRect(xs, y1 + 1, titleWidth + 8, deep, 10, 6);

					g2d.setStroke(new BasicStroke(1.0f));
					g2d.setColor(new Color(220, 220, 220));
					g2d.drawRoundRect(xs + 1, y1, titleWidth + 8, deep + 1, 10, 6);

					g2d.setStroke(new BasicStroke(0.7f));
					g2d.setColor(GlobalColorSettings.FRAMEBORDER);
					g2d.drawRoundRect(xs, y1, titleWidth + 8, deep, 10, 6);

					g2d.setColor(Color.DARK_GRAY);
					// The text is centered on its own width rather than on the padded tab, so it
					// stays centered when the tab is widened to its minimum.
					g2d.drawString(title, (x2 - x1) / 2 - fm.stringWidth(title) / 2, deep + 2);
					break;
				case THEME_FLATUI:
					g2d.setColor(GlobalColorSettings.FLATUI_LIGHT);
					// The FlatUI block starts 4 pixels above the shifted y1 and has no outline.
					g2d.fillRect(xs, y1 - 4, titleWidth + 8, deep);
					
					g2d.setColor(Color.WHITE);
					g2d.drawString(title, (x2 - x1) / 2 - fm.stringWidth(title) / 2, deep - 2);
					break;
				default:
					final GradientPaint gp = new GradientPaint((x2 - x1) / 2f, y1, new Color(230, 230, 230), (x2 - x1) / 2f,
							y1 + 10, new Color(250, 250, 250));
					g2d.setPaint(gp);

					g2d.fillRect(xs, y1 - 4, titleWidth + 8, deep);

					g2d.setStroke(new BasicStroke(1.0f));
					g2d.setColor(new Color(220, 220, 220));
					// A lighter outline, offset one pixel right and one pixel taller, sits under
					// the darker 0.7-pixel FRAMEBORDER outline and softens the edge.
					g2d.drawRect(xs + 1, y1 - 5, titleWidth + 8, deep + 1);

					g2d.setStroke(new BasicStroke(0.7f));
					g2d.setColor(GlobalColorSettings.FRAMEBORDER);
					g2d.drawRect(xs, y1 - 5, titleWidth + 8, deep);

					g2d.setColor(Color.DARK_GRAY);
					g2d.drawString(title, (x2 - x1) / 2 - fm.stringWidth(title) / 2, deep - 2);
					break;

			}

		}
	}
}
