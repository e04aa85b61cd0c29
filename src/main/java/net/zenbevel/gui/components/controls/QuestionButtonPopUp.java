/*
 * Small question-mark button that shows an info dialog with the given text over the given parent,
 * with an optional header, when clicked. The constructor loads a filled icon and an outline icon.
 * The rest of the setup (rollover icon, flat look and the click action) runs later on the event
 * thread through invokeLater, so the button opens the dialog only once that has run.
 */
package net.zenbevel.gui.components.controls;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import net.zenbevel.gui.components.globalSettings.GlobalColorSettings;
import net.zenbevel.gui.components.util.DialogHelper;

public class QuestionButtonPopUp extends JButton implements MouseListener {

	private static final long serialVersionUID = 1239044049338050811L;

	private static final String QUESTION_MARK_FILLED_PATH = "img/question_mark_filled48x48.png";
	private static final String QUESTION_MARK_OUTLINE_PATH = "img/question_mark_outline48x48.png";

	private final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

	private final String headerText;
	private final String popUpText;

	private final ImageIcon filled;
	private final ImageIcon outline;

	private final Component parent;

	public QuestionButtonPopUp(final Component parent, final String textBody) {
		// A null header makes the click use the dialog variant without a header.
		this(parent, null, textBody);
	}

	public QuestionButtonPopUp(final Component parent, final String dialogHeader, final String textBody) {
		// The filled icon goes to super so the button shows it before the deferred init runs.
		super(BasicIcon
				.create(QUESTION_MARK_FILLED_PATH)
				.scaleTo(Integer.valueOf(15), Integer.valueOf(15))
				.changeIconColor(
						GlobalColorSettings.WHO_BLUE));

		this.parent = parent;

		this.popUpText = textBody;
		this.headerText = dialogHeader;

		filled = BasicIcon.create(QUESTION_MARK_FILLED_PATH).scaleTo(15, 15)
				.changeIconColor(GlobalColorSettings.WHO_BLUE);
		outline = BasicIcon.create(QUESTION_MARK_OUTLINE_PATH).scaleTo(15, 15)
				.changeIconColor(GlobalColorSettings.WHO_BLUE);

		addMouseListener(this);

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});

	}

	private void init() {
		setFocusable(false);
		addMouseListener(this);

		setRolloverIcon(outline);
		setIcon(filled);

		setFocusable(false);
		setOpaque(false);
		setContentAreaFilled(false);
		setBorder(BorderFactory.createEmptyBorder());

		addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// The text is wrapped in a justified HTML paragraph 500px wide, so long help text
				// wraps in the dialog. popUpText is inserted as is, so HTML inside it is rendered.
				if (headerText == null) {
					DialogHelper.showInfoDialog(
							parent,
							"<html><p style=\"width: 500px;\" align=\"justify\">" + popUpText + "</p></html>");
				} else {
					DialogHelper.showInfoDialog(
							parent,
							headerText,
							"<html><p style=\"width: 500px;\" align=\"justify\">" + popUpText + "</p></html>",
							null);
				}
			}
		});
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
	}

	@Override
	public void mousePressed(final MouseEvent e) {
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		setCursor(handCursor);
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		// A null cursor makes the button use its parent's cursor again.
		setCursor(null);
	}
}
