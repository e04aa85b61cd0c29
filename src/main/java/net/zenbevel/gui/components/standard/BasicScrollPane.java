/*
 * Scroll pane whose look is chosen by a byte theme code. init sets opacity, background and padding
 * for the theme. setTitle wraps a GFLJPanelTitleBorder around an inner empty border.
 * paintComponent draws the matching frame. The two- and three-argument constructors set theme and
 * title before init, which reads both. The overridden setBackground forces opacity on, and
 * setEnabled cascades the flag to every descendant component.
 */
package net.zenbevel.gui.components.standard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import net.zenbevel.gui.components.globalSettings.GlobalColorSettings;

public class BasicScrollPane extends JScrollPane {

	private static final long serialVersionUID = 0L;

	/**
	 * Only the two-argument constructor applies this value. Its init call then sets white, because
	 * that constructor selects THEME_WHITE.
	 */
	private Color					backgound	= GlobalColorSettings.FRAMEBG;
	private ImageIcon				image;

	/**
	 * Corner arc width and height for the rounded frame drawn under THEME_RISKKV.
	 */
	private final static int		ARC			= 10;

	/**
	 * These codes belong to this class; GFLJPanelTitleBorder numbers its themes separately, and
	 * setTitle converts THEME_FLATUI to that class's own constant.
	 */
	public final static byte		THEME_DEFAULT_TRANSP = 0;
	public final static byte		THEME_RISKKV = 1;
	public final static byte		THEME_GRAY = 2;
	public final static byte		THEME_WHITE = 3;
	public final static byte		THEME_FLATUI = 4;

	private byte					theme		= THEME_DEFAULT_TRANSP;

	private String					title		= null;

	/**
	 * With the default theme and a null title, init only clears opacity and the border, so
	 * whatever is behind the pane shows through.
	 */
	public BasicScrollPane(final Component view) {
		super(view);

		setOpaque(false);
		getViewport().setOpaque(false);

		setBorder(BorderFactory.createEmptyBorder());

		init();
	}

	public BasicScrollPane(final Component view, final String title) {
		super(view);
		this.title = title;
		// The title border is added at the end of init, through its setTitle call.
		theme = THEME_WHITE;

		setOpaque(false);
		getViewport().setOpaque(false);

		// The overridden setBackground turns opacity back on, so the setOpaque(false) just above
		// no longer holds for the pane itself.
		setBackground(backgound);
		setViewportBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		init();
	}

	public BasicScrollPane(final Component view, final String title, final byte theme) {
		super(view);
		this.theme = theme;
		this.title = title;

		setTitle(title);

		init();
	}

	/**
	 * For a non-null title, the title border paints the tab, and the inner 20-pixel top inset
	 * keeps content below it (7 pixels on the other sides). A null title gives plain 7-pixel
	 * padding. Under THEME_DEFAULT_TRANSP with a title, no branch matches, so the border stays
	 * unchanged.
	 */
	public void setTitle(final String title) {
		if (title != null) {
			if (theme == THEME_RISKKV) {
				setBorder(BorderFactory.createCompoundBorder(new GFLJPanelTitleBorder(title), BorderFactory.createEmptyBorder(
						20, 7, 7, 7)));
			} else if (theme == THEME_GRAY || theme == THEME_WHITE) {
				setBorder(BorderFactory.createCompoundBorder(new GFLJPanelTitleBorder(title, theme), BorderFactory
						.createEmptyBorder(20, 7, 7, 7)));
			} else if (theme == THEME_FLATUI) {
				setBorder(BorderFactory.createCompoundBorder(new GFLJPanelTitleBorder(title, GFLJPanelTitleBorder.THEME_FLATUI),
						BorderFactory.createEmptyBorder(20, 7, 7, 7)));
			}
		} else {
			setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		}
	}

	/**
	 * Each theme branch sets its own border first and setTitle runs last; the other order would
	 * let these empty borders replace the title border.
	 */
	private void init() {

		if (theme == THEME_DEFAULT_TRANSP) {
			setOpaque(false);
			setBorder(BorderFactory.createEmptyBorder());
		} else if (theme == THEME_RISKKV) {
			// setOpaque(false) has to follow setBackground here, because the overridden
			// setBackground switches opacity on.
			setBackground(new Color(0, 0, 0, 0));
			setOpaque(false);
			setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		} else if (theme == THEME_GRAY) {
			setOpaque(true);

			setBackground(GlobalColorSettings.GRAY_THEME_PANELBG);
			setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		} else if (theme == THEME_WHITE) {
			setOpaque(true);
			setBackground(Color.WHITE);
			setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		} else if (theme == THEME_FLATUI) {
			setOpaque(false);
			setBackground(Color.WHITE);
		}

		setDoubleBuffered(true);
		if (null != title) {
			setTitle(title);
		}

	}

	@Override
	public void setEnabled(final boolean enabled) {
		// The static helper sets every descendant first; the super call then sets the pane itself.
		setEnabled(this, enabled);
		super.setEnabled(enabled);
	}

	@Override
	public void setBackground(final Color bg) {
		// Every background change forces opacity on, so a caller who wants transparency must call
		// setOpaque(false) after this.
		super.setBackground(bg);
		setOpaque(true);
	}

	/**
	 * Depth-first recursion: each child has its own descendants set before itself. The component
	 * passed in is not changed, only its children. With a null enabled and at least one child,
	 * unboxing for c.setEnabled throws NullPointerException.
	 */
	public static void setEnabled(final Component component, final Boolean enabled) {
		if (component instanceof Container) {
			for (final Component c : ((Container) component).getComponents()) {
				BasicScrollPane.setEnabled(c, enabled);
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * The image is drawn only in paintComponent's last branch, at its own icon size from the
	 * top-left corner.
	 */
	public void setBackgroundImage(final ImageIcon image) {
		this.image = image;
	}

	public ImageIcon getBackgroundImage() {
		return image;
	}

	@Override
	protected void paintComponent(final Graphics g) {

		// Drawing happens on a copy of the Graphics so that hints and strokes do not carry into
		// later painting.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int x = 5, y = 5;

		// Example: on a 200x100 pane, w=190 and h=90, so the outer rounded frame spans from (5,5)
		// to (195,95).
		if (theme == THEME_RISKKV) {

			final int w = getWidth() - (x * 2);
			final int h = getHeight() - (y * 2);

			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setStroke(new BasicStroke(2f));
			g2.setColor(GlobalColorSettings.FRAMEBORDER);
			g2.drawRoundRect(x, y, w, h, ARC, ARC);
			g2.setStroke(new BasicStroke(2f));
			g2.setColor(new Color(118, 118, 118));
			g2.drawRoundRect(x + 2, y + 2, w - 2, h - 2, ARC, ARC);
			g2.setColor(Color.WHITE);
			g2.fillRoundRect(x + 1, y + 1, w - 2, h - 2, ARC, ARC);

			// With the origin reset to 3, the gradient runs from gray at (3,3) to white at
			// (43,83). The rounded fill starts at (6,6); on the 200x100 pane it is 179x84.
			x = 3;
			y = 3;

			final GradientPaint gp = new GradientPaint(x, y, new Color(206, 206, 206), x + 40, y + 80, Color.WHITE);

			g2.setPaint(gp);
			g2.fillRoundRect(x + 3, y + 3, (w - 6) - 5, h - 6, 8, 8);

			g2.dispose();
		} else if (theme == THEME_GRAY || theme == THEME_WHITE || theme == THEME_FLATUI) {
			final int w = getWidth();
			final int h = getHeight();

			g2.setColor(theme == THEME_GRAY ? GlobalColorSettings.GRAY_THEME_PANELBG : Color.WHITE);

			// The theme fallback color above is used only when getBackground returns null.
			if (getBackground() != null) {
				g2.setColor(getBackground());
			}

			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setStroke(new BasicStroke(1.8f));
			g2.setColor(GlobalColorSettings.GRAY_THEME_PANELGREY1);
			// Using w-1 and h-1 keeps the right and bottom edges of the outline inside the
			// component.
			g2.drawRect(0, 0, w - 1, h - 1);

			g2.dispose();
		} else {
			// Other theme codes paint the standard way, then draw the optional background image
			// through the original Graphics.
			super.paintComponent(g);
			if (getBackgroundImage() != null) {
				final Image toDraw = image.getImage();
				g.drawImage(toDraw, 0, 0, image.getIconWidth(), image.getIconHeight(), null);
			}
		}
	}
}
