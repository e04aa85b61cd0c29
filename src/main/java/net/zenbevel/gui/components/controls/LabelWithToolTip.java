package net.zenbevel.gui.components.controls;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.ToolTipManager;

import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;

/**
 * Underlined label (with mouse over effect) that opens a popup dialog with
 * additional text and an optional hyperlink when it is clicked.
 */
public class LabelWithToolTip extends BasicLabel {

	private static final long serialVersionUID = 7511392137090129615L;
	private String PopUpText;
	private String hyperlinkName = null;
	private String hyperlink = null;
	private boolean fontBold = true;
	private boolean isHtmlText = false;

	private final Font DEFAULT_FONT = GlobalFontSettings.DEFAULT_FONT;

	/**
	 * Create a {@link LabelWithToolTip} where {@code PopUpText} appear in form
	 * of hyperlink with link name and url. Use this when hyperlink is intended
	 * in LabelWithToolTip.
	 * 
	 * @param text
	 *            Text on the {@link LabelWithToolTip}.
	 * @param PopUpText
	 *            Text showing as PopUp.
	 * @param hyperlinkName
	 *            Name of the hyperlink, this related to {@code hyperlinkName}.
	 * @param hyperlink
	 *            Actual Url.
	 */
	public LabelWithToolTip(final String text, final String PopUpText, final String hyperlinkName, final String hyperlink) {
		super(text);
		this.PopUpText = PopUpText;
		this.hyperlinkName = hyperlinkName;
		this.hyperlink = hyperlink;
		init();
	}

	/**
	 * Create a {@link LabelWithToolTip}.
	 * 
	 * @param text
	 *            Text on the {@link LabelWithToolTip}.
	 * @param PopUpText
	 *            Text showing as PopUp.
	 */
	public LabelWithToolTip(final String text, final String PopUpText) {
		super(text);
		this.PopUpText = PopUpText;
		init();
	}

	public LabelWithToolTip(final String text, final ImageIcon icon, final int horizontalAlignment, final String PopUpText) {
		super(text, icon, horizontalAlignment);
		this.PopUpText = PopUpText;
		init();
	}

	public LabelWithToolTip(final ImageIcon icon, final String PopUpText) {
		super(icon);
		this.PopUpText = PopUpText;
		init();
	}
    
	/**
	 * 
	 * @param text
	 * @param PopUpText
	 * @param isHtmlText
	 *            : set <code>true</code> if Html text
	 */
	public LabelWithToolTip(final String text, final String PopUpText, boolean isHtmlText) {
		super(text);
		this.isHtmlText = isHtmlText;
		this.PopUpText = PopUpText;
		init();
	}

	public void setPopUpText(final String PopUpText) {
		this.PopUpText = PopUpText;
	}

	/**
	 * Font and colour are chosen only here, during construction, so setFontBold has no effect on a
	 * label that already exists.
	 */
	private void init() {
		setFont((fontBold ? GlobalFontSettings.tahomaBold11 : GlobalFontSettings.tahomaPlain11));
		setForeground(Color.BLACK);

		// A label with null text is removed from the shared tooltip manager. Any other text
		// registers the label.
		final ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		if (getText() != null) {
			toolTipManager.registerComponent(this);
		} else {
			toolTipManager.unregisterComponent(this);
		}

		if (null != PopUpText) {
			// These delays are set on the shared ToolTipManager, so they apply to every tooltip in
			// the application, not just this label.
			ToolTipManager.sharedInstance().setDismissDelay(10000);
			ToolTipManager.sharedInstance().setInitialDelay(500);
			ToolTipManager.sharedInstance().registerComponent(this);
			if (isHtmlText) {
				setPopUpText(PopUpText);
			} else {
				StringBuilder sb = new StringBuilder(PopUpText);
				// A popup text wrapped in one outer html pair is unwrapped before the new wrapper
				// is added. For example, "<html>Save</html>" becomes "Save" and then
				// "<html><body><p style='width: 220px;'>Save</body></html>".
				if (sb.toString().startsWith("<html>") && sb.toString().endsWith("</html>")) {
					sb.delete(sb.indexOf("<html>"), sb.lastIndexOf("<html>") + 6);
					sb.delete(sb.indexOf("</html>"), sb.lastIndexOf("</html>") + 7);
				}

				setPopUpText("<html><body><p style='width: 220px;'>" + sb.toString() + "</body></html>");
			}

			final JXPanel textPanel = new JXPanel(new FormLayout("pref", "pref, 3px, pref"));
			textPanel.setBackground(Color.WHITE);
			// By this point the field holds the wrapped HTML, so the popup label wraps at 220px.
			textPanel.add(new BasicLabel(PopUpText), CC.xy(1, 1));

			// A link is shown only when both its name and its URL are set. It goes in row 3, below
			// the 3px gap.
			if ((hyperlink != null) && (hyperlinkName != null)) {
				final BasicHyperlink link = new BasicHyperlink(hyperlinkName, hyperlink, hyperlink);
				link.setFont(getFont());
				textPanel.add(link, CC.xy(1, 3, CC.FILL, CC.FILL));
			}
			addMouseListener(new MouseListener() {

				@Override
				public void mouseClicked(final MouseEvent e) {
				}

				@Override
				public void mousePressed(final MouseEvent e) {
				}

				@Override
				public void mouseEntered(final MouseEvent e) {
					setForeground(Color.BLUE);
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseExited(final MouseEvent e) {
					setForeground(Color.BLACK);
					setCursor(Cursor.getDefaultCursor());
				}

				@Override
				public void mouseReleased(final MouseEvent e) {
					// A new dialog is created on every release, but textPanel is shared. A Swing
					// component has only one parent, so adding it here moves it out of any earlier
					// dialog.
					final ArrowDialog dialog = new ArrowDialog(LabelWithToolTip.this);
					dialog.getContentPane().add(textPanel);
					dialog.open();
				}
			});
		} else {
			// Without popup text, every mouse listener on the label is removed, not just those
			// added by this class.
			for (MouseListener l : this.getMouseListeners()) {
				this.removeMouseListener(l);
			}
		}
	}

	public final boolean isFontBold() {
		return fontBold;
	}

	public final void setFontBold(boolean fontBold) {
		this.fontBold = fontBold;
	}

	/**
	 * Paints directly and skips the background clear that update normally does first.
	 */
	@Override
	public void update(final Graphics g) {
		paint(g);
	}

	/*---------------------------------------------------------------------
	 * Overwriten because of creating  mark for underlining
	 */
	@Override
	public void paint(final Graphics g) {
		/*
		 * PAY ATTENTION!!!
		 * If the position of super is changed 
		 * the label content will be visualized over the underline
		 */
		super.paint(g);
		// the new part for creating underlining
		if (null != getText()) {
			final Graphics2D g2d = (Graphics2D) g;
			// A 1px dashed stroke with 2px dashes, drawn along the bottom pixel row and as wide as
			// the preferred size.
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, new float[] { 2 }, 0));
			g.setColor(Color.LIGHT_GRAY);
			g2d.drawLine(0, getHeight() - 1, getPreferredSize().width, getHeight() - 1);
			g2d.dispose();
		}
	}
}
