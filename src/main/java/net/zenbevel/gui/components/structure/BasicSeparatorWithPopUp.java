/*
 * Adds a hover highlight and a click-opened info dialog to the separator. When popup text is
 * present, createMouseListener registers the component with the shared ToolTipManager and wraps
 * the text in an HTML paragraph 220px wide. It also installs one listener that opens an
 * ArrowDialog with that text on mouse release, and switches the cursor and the highlight flag on
 * enter and exit. While the flag is set, paintComponent draws the title once in blue and skips the
 * white underlay. Setting the text to null unregisters the component and removes its mouse
 * listeners.
 */
package net.zenbevel.gui.components.structure;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Objects;

import javax.swing.ToolTipManager;

import net.zenbevel.gui.components.controls.ArrowDialog;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;

/**
 * 
 * Erweitert den Basicseperator um ein Popup
 * 
 * @see BasicSeparator
 * 
 *
 */
public class BasicSeparatorWithPopUp extends BasicSeparator {

	private String popUpText;

	/**
	 * Set by the hover listeners and read by paintComponent to choose the highlighted painting.
	 */
	private boolean mouseOverSeparator = false;

	/**
	 * Kept so that rebuilding the listener replaces the previous one instead of adding a second.
	 */
	private MouseListener popUpListener;

	/**
	 * Konstruktor ohne Text
	 */
	public BasicSeparatorWithPopUp() { 
		// Only the two-argument constructor and setPopUpText call createMouseListener, so no popup
		// behavior is installed here.
		popUpText = null;
	}

	/**
	 * Konstruktor mit Text
	 * 
	 * @param title
	 *            Title des Separators
	 */
	public BasicSeparatorWithPopUp(String title) {
		super(title);

		popUpText = null;
	}

	
	/**
	 * 
	 * Konstruktor des BasicSeperatorWithPopUp
	 * 
	 * @param title
	 *            Überschrift des Seperators (kann null sein, wird ignoriert)
	 * @param popUpText
	 *            Text, der im PopUp angezeigt wird (kann null sein,  dann wird nur der Separator angezeigt)
	 */
	public BasicSeparatorWithPopUp(String title, String popUpText) {
		super(title);

		this.popUpText = popUpText;
		
		createMouseListener();
		
	}

	private void createMouseListener() {
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		if (Objects.nonNull(popUpText)) {
			toolTipManager.registerComponent(this);
			// These delays are set on the shared ToolTipManager instance, so they apply to every
			// component it manages, not just this one.
			ToolTipManager.sharedInstance().setDismissDelay(10000);
			ToolTipManager.sharedInstance().setInitialDelay(200);
		} else {
			toolTipManager.unregisterComponent(this);
		}

		if (Objects.nonNull(popUpText)) {
			StringBuilder sb = new StringBuilder(popUpText);

			// Strips outer html tags before wrapping; for "<html>Hi</html>", the first delete
			// removes 0..6, giving "Hi</html>", and the second removes 2..9, leaving "Hi".
			if (sb.toString().startsWith("<html>") && sb.toString().endsWith("</html>")) {
				sb.delete(sb.indexOf("<html>"), sb.lastIndexOf("<html>") + 6);
				sb.delete(sb.indexOf("</html>"), sb.lastIndexOf("</html>") + 7);
			}

			// The 220px paragraph width makes the label wrap long text instead of growing one wide
			// line.
			popUpText = "<html><body><p style='width: 220px;'>" + sb.toString() + "</body></html>";

			// Removing the old listener first keeps one popup listener across repeated calls; when
			// it is still null, AWT ignores the removal.
			removeMouseListener(popUpListener);
			addMouseListener(popUpListener = new MouseListener() {

				@Override
				public void mouseReleased(MouseEvent e) {
					// A new dialog and panel are built on each release, anchored to this
					// separator.
					ArrowDialog dialog =new ArrowDialog(BasicSeparatorWithPopUp.this);
					
					final JXPanel testPanel = new JXPanel(new FormLayout("pref:grow(0.2), pref:grow(0.8)", "pref"));
					testPanel.setBackground(Color.WHITE);
					testPanel.add(new BasicLabel(popUpText), CC.xy(1, 1));
					
					dialog.getContentPane().add(testPanel);
					dialog.open();

				}

				@Override
				public void mousePressed(MouseEvent e) { // Nothing

				}

				@Override
				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getDefaultCursor());
					mouseOverSeparator = false;
					repaint();
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					mouseOverSeparator = true;
					repaint();
				}

				@Override
				public void mouseClicked(MouseEvent e) { // Nothing

				}
			});

		} else {
			// Removes every mouse listener on the component, including any added through
			// setToolTipText.
			for (MouseListener l : getMouseListeners()) {
				removeMouseListener(l);
			}
		}
	}
	
	
	@Override
	protected void paintComponent(Graphics g) {
		// The hover flag selects between the highlighted and the normal painting.
		if (mouseOverSeparator) {
			paintHighlightedComponent(g);
		} else {
			super.paintComponent(g);
		}
	}

	private void paintHighlightedComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

		// The baseline again comes from the f_fett12 metrics, but the title is drawn once, in blue
		// with f_fett.
		if (title != null) {
			g2.setFont(GlobalFontSettings.f_fett12);

			int offSetY = g2.getFontMetrics().getHeight();
			g2.setFont(GlobalFontSettings.f_fett);
			g2.setColor(Color.BLUE);
			g2.drawString(title, 5, offSetY);
		}

		g2.setStroke(new BasicStroke(1.2f));
		g2.setPaint(new GradientPaint(1f, height - 2, new Color(255, 255, 255, 0), getWidth() / 2, height - 2, seperatorColor));
		g2.drawLine(1, height - 2, getWidth() / 2, height - 2);
		g2.setPaint(new GradientPaint(getWidth() / 2, height - 2, seperatorColor, getWidth() - 2, height - 2, new Color(255, 255, 255, 0)));
		g2.drawLine(getWidth() / 2, height - 2, getWidth() - 2, height - 2);
		g2.dispose();
	}

	/**
	 * Setter des PopUpTexts.
	 * 
	 * @param popUpText
	 *            Text der angezeigt werden soll (null zum entfernen)
	 */
	public void setPopUpText(String popUpText) {
		// Passing null removes the popup behavior; any other value rewraps the text and reinstalls
		// the listener.
		this.popUpText = popUpText;
		this.createMouseListener();
	}
	
	
	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		
		// When there is no popup text, hovering still toggles the highlight; a new listener of
		// this kind is added on each call while popUpText is null.
		if (Objects.isNull(this.popUpText)) {
			addMouseListener(new MouseListener() {

				@Override
				public void mouseReleased(MouseEvent e) {

				}

				@Override
				public void mousePressed(MouseEvent e) { // Nothing

				}

				@Override
				public void mouseExited(MouseEvent e) {
					mouseOverSeparator = false;
					repaint();
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					mouseOverSeparator = true;
					repaint();

				}

				@Override
				public void mouseClicked(MouseEvent e) { // Nothing

				}
			});

		}
	}



}
