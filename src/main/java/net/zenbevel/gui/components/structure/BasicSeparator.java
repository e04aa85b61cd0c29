/*
 * Draws a horizontal line with an optional bold title above it; the line's gradient fades from
 * transparent at both ends to the separator color in the middle. Setting a title grows the
 * reported height from 4 to the title font height plus 6 and sets the preferred size. The line is
 * always drawn two pixels above that height. A Color stored in UIManager under the key below
 * replaces the default color at construction.
 */
package net.zenbevel.gui.components.structure;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JSeparator;
import javax.swing.UIManager;

import net.zenbevel.gui.components.globalSettings.GlobalColorSettings;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

/**
 * 
 * Sichunterstütze Überschrift (optional) + schöner Separator
 * 
 * 
 */
public class BasicSeparator extends JSeparator {

	private static final long serialVersionUID = -3837246114928297614L;

	/**
	 * UIManager key for the separator color; a value under it that is not a Color is ignored.
	 */
	public static final String KEY_BASICSEPERATOR_COLOR = "GFL.basicSeperatorColor";

	String title = null;

	/**
	 * Height used both for painting and as the result of getHeight; stays 4 while no title is set.
	 */
	int height = 4;

	protected Color seperatorColor = GlobalColorSettings.GRAY_SEPERATOR;

	/**
	 * 
	 * Konstruktor des BasicSeperators
	 * 
	 * @param title
	 *            Überschrift
	 * 
	 */
	public BasicSeparator(String title) {
		if (Objects.nonNull(title)) {
			setTitle(title);
		}

		if (Objects.nonNull(UIManager.get(KEY_BASICSEPERATOR_COLOR)) && UIManager.get(KEY_BASICSEPERATOR_COLOR) instanceof Color) {
			setColor((Color) UIManager.get(KEY_BASICSEPERATOR_COLOR));
		}
	}

	public BasicSeparator() {
		this(null);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

		if (title != null) {
			g2.setFont(GlobalFontSettings.f_fett12);
			// The baseline comes from the f_fett12 metrics, and both passes below reuse it.
			int offSetY = g2.getFontMetrics().getHeight();

			// The title is drawn twice at the same position: first in white with f_fett12, then in
			// the separator color with f_fett.
			g2.setColor(Color.WHITE);
			g2.drawString(title, 5, offSetY);
			g2.setColor(seperatorColor);
			g2.setFont(GlobalFontSettings.f_fett);
			g2.drawString(title, 5, offSetY);
		}

		g2.setStroke(new BasicStroke(1.2f));
		// The left half runs from transparent white at x=1 to full color at the middle, and the
		// right half mirrors it; with width 200 the halves span 1..100 and 100..198.
		g2.setPaint(new GradientPaint(1f, height - 2, new Color(255, 255, 255, 0), getWidth() / 2, height - 2, seperatorColor));
		g2.drawLine(1, height - 2, getWidth() / 2, height - 2);
		g2.setPaint(new GradientPaint(getWidth() / 2, height - 2, seperatorColor, getWidth() - 2, height - 2, new Color(255, 255, 255, 0)));
		g2.drawLine(getWidth() / 2, height - 2, getWidth() - 2, height - 2);
		g2.dispose();
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Setter des Titels
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
		// Example: if f_fett is 16 pixels high, height becomes 4 + 16 + 2 = 22, and the line is
		// drawn at y = 20.
		this.height = 4 + getFontMetrics(GlobalFontSettings.f_fett).getHeight() + 2;
		// The preferred width is only the title's text width in f_fett.
		setPreferredSize(new Dimension(getFontMetrics(GlobalFontSettings.f_fett).stringWidth(title), getHeight()));
		revalidate();
		repaint();
	}

	public void setColor(Color color) {
		this.seperatorColor = color;
	}

}
