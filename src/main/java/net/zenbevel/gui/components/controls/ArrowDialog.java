/*
 * Shows an undecorated, non-modal popup anchored to a component, with a border whose arrow points
 * at it from below or above. The constructor sets up the layout, lets subclasses build their parts
 * in initComponents, and then applies the background and the border. open packs the dialog, which
 * positions it relative to the anchor, and then shows it. The dialog closes on Escape, on close,
 * or, unless disabled, when it loses focus, and each of these paths reports to the close action
 * with an id telling which happened. ArrowButtonDialog adds a button row, and ArrowBorder draws
 * the outline and arrow.
 */
package net.zenbevel.gui.components.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXCollapsiblePane;

public class ArrowDialog extends JDialog {
	
	private static final long serialVersionUID = 4230002076712006369L;

	public static enum Orientation {
		TOP, BOTTOM
	}

	/**
	 * These are the ids passed as the event id to the close action: focus loss uses
	 * FOCUS_LOST_ACTION, while Escape and close() use CLOSE_COMMAND_ACTION.
	 */
	public static final int FOCUS_LOST_ACTION = 1;
	public static final int CLOSE_COMMAND_ACTION = 2;
	
	/**
	 * Handed out by getContentPane, so callers' components stack in a single column.
	 */
	private JPanel contentPane = new JPanel(new GridLayout(0, 1, 0, 0));
	/**
	 * Side panel east of the content; it starts collapsed and showOptions slides it open.
	 */
	private JXCollapsiblePane optionsPane = new JXCollapsiblePane(JXCollapsiblePane.Direction.RIGHT);
	private Component parentComponent;
	private WindowFocusListener windowListener;
	/**
	 * A no-op by default, so every close path can call it without a null check; replace it with
	 * setCloseAction.
	 */
	private Action closeAction = new AbstractAction() {

		private static final long serialVersionUID = -5453412815213778025L;

		@Override
		public void actionPerformed(ActionEvent e) {
		}
	};
	private Orientation orientation;
	private boolean disposeOnFocusLost = true;
	
	public ArrowDialog(Component parentComponent) {
		this(parentComponent, Orientation.BOTTOM);
	}

	public ArrowDialog(Component parentComponent, Orientation orientation) {
		// The owner is the window holding the anchor, found at construction time.
		super(SwingUtilities.getWindowAncestor(parentComponent));

		this.parentComponent = parentComponent;
		this.orientation = orientation;

		setModalityType(Dialog.ModalityType.MODELESS);
		setUndecorated(true);
		setResizable(false);
		setAlwaysOnTop(true);

		init();
		// Must run before setBackground below, because an overriding setBackground may use fields
		// the hook creates, as ArrowButtonDialog's does with its button pane.
		initComponents(); // HOOK METHOD

		setBackground(Color.WHITE);
		// The arrow border reserves 8 pixels on the arrow side, and the empty border adds 5 pixels
		// of padding inside it.
		getRootPane().setBorder(BorderFactory.createCompoundBorder(new ArrowBorder(Color.DARK_GRAY, orientation),
				new EmptyBorder(5, 5, 5, 5)));

		windowListener = new WindowFocusListener() {

			@Override
			public void windowLostFocus(WindowEvent e) {
				
				// With focus-loss closing turned off, the dialog stays open and is brought back to
				// the front.
				if(!disposeOnFocusLost){
					toFront();
					return;
				}
				
				// The dialog is disposed before the close action runs, so the action sees it
				// already closed.
				ArrowDialog.this.dispose();
				closeAction.actionPerformed(new ActionEvent(ArrowDialog.this, FOCUS_LOST_ACTION, ""));
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		};

		ActionListener escListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ArrowDialog.this.dispose();
				closeAction.actionPerformed(new ActionEvent(ArrowDialog.this, CLOSE_COMMAND_ACTION, ""));
			}
		};

		// Escape works wherever focus is inside this dialog's window.
		getRootPane().registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Runs from the ArrowDialog constructor, before a subclass's own field initializers. Fields
	 * set here must have no initializer, or they would be overwritten afterwards.
	 */
	protected void initComponents() {
		// HOOK METHOD
	}
	
	public void setDisposeOnFocusLost(boolean disposeOnFocusLost) {
		this.disposeOnFocusLost = disposeOnFocusLost;
	}
	
	/**
	 * Also colours the root pane and the real content pane, so no default background shows around
	 * the inner panels.
	 */
	public void setBackground(Color color) {
		super.setBackground(color);

		getRootPane().setBackground(color);
		super.getContentPane().setBackground(color);
	}

	public void open() {
		pack();
		
        // The focus listener is attached only on open, so focus changes before the dialog is shown
        // cannot dispose it.
        addWindowFocusListener(windowListener);
        // Showing is deferred to the event dispatch thread, after the current event finishes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	setVisible(true);
            }
        });
	}

	/**
	 * Re-centres the dialog on the anchor after sizing; the anchor must be showing, since
	 * getLocationOnScreen needs it on screen. Example: an anchor at (100, 50), 80 wide and 20
	 * high, with a dialog 120 wide gives x = 100 + 40 - 60 = 80. For BOTTOM, y = 50 + 20 + 3 = 73,
	 * a 3-pixel gap under the anchor, while TOP puts the dialog's bottom edge 3 pixels above the
	 * anchor.
	 */
	public void pack() {
		super.pack();

		Point p = parentComponent.getLocationOnScreen();
		if (orientation.equals(Orientation.BOTTOM)) {
			setLocation(p.x + (parentComponent.getWidth() / 2) - (getWidth() / 2),
					p.y + parentComponent.getHeight() + 3);
		} else {
			setLocation(p.x + (parentComponent.getWidth() / 2) - (getWidth() / 2), p.y - getHeight() - 3);
		}
	}

	/**
	 * Removes the focus listener added by open, so reopening attaches it afresh, and then reports
	 * CLOSE_COMMAND_ACTION.
	 */
	public void close() {
		dispose();
		removeWindowFocusListener(windowListener);
		closeAction.actionPerformed(new ActionEvent(this, CLOSE_COMMAND_ACTION, ""));
	}

	public void setCloseAction(Action closeAction) {
		this.closeAction = closeAction;
	}

	private void init() {
		super.getContentPane().setLayout(new BorderLayout(5, 5));
		super.getContentPane().add(contentPane, BorderLayout.CENTER);
		super.getContentPane().add(optionsPane, BorderLayout.EAST);

		optionsPane.setCollapsed(true);
		optionsPane.setAnimated(true);
		// Repacks whenever the options pane collapses or expands, so the dialog resizes and is
		// re-centred on the anchor.
		optionsPane.addPropertyChangeListener("collapsed", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				pack();
			}
		});
		optionsPane.setBorder(BorderFactory.createEmptyBorder());
	}

	// returns the inner content panel instead of the dialog's own content pane
	public Container getContentPane() {
		// Inside this class, super.getContentPane() reaches the dialog's real content pane with
		// its BorderLayout.
		return contentPane;
	}

	public void showOptions(boolean show) {
		optionsPane.setCollapsed(!show);
	}

	/**
	 * A {@link ArrowDialog} with {@link BasicButton}'s at the south.
	 */
	public static class ArrowButtonDialog extends ArrowDialog {

		private static final long serialVersionUID = -7442424166004189960L;

		/**
		 * Both panels are created in initComponents during the superclass constructor, so they
		 * exist before init below runs.
		 */
		private JPanel contentPane;
		private JPanel buttonPane;

		public ArrowButtonDialog(Component parentComponent) {
			super(parentComponent);
			init();
		}

		public ArrowButtonDialog(Component parentComponent, Orientation orientation) {
			super(parentComponent, orientation);
			init();
		}

		private void init() {
			// Here super.getContentPane() returns ArrowDialog's inner grid panel, which is
			// switched to a BorderLayout holding the content above the buttons.
			super.getContentPane().setLayout(new BorderLayout(5, 5));
			super.getContentPane().add(contentPane, BorderLayout.NORTH);
			super.getContentPane().add(buttonPane, BorderLayout.SOUTH);

			contentPane.setBackground(getBackground());
		}

		@Override
		protected void initComponents() {
			contentPane = new JPanel(new GridLayout(0, 1, 0, 0));
			buttonPane = new JPanel();
		}

		public BasicButton addButton(String text) {
			BasicButton button = new BasicButton(text);
			addButton(button);
			return button;
		}

		public BasicButton addButton(Action action) {
			BasicButton button = new BasicButton(action);
			addButton(button);
			return button;
		}

		public void addButton(Component comp) {
			buttonPane.add(comp);
		}

		/**
		 * The cancel button calls close(), so the close action receives CLOSE_COMMAND_ACTION.
		 */
		public BasicButton addCancelButton(String text) {
			return addButton(new AbstractAction(text) {

				private static final long serialVersionUID = -3556523653537202436L;

				public void actionPerformed(ActionEvent e) {
					close();
				}
			});
		}

		// returns the inner content panel above the buttons
		public Container getContentPane() {
			return contentPane;
		}

		public Container getButtonPane() {
			return buttonPane;
		}

		/**
		 * Also called from the ArrowDialog constructor, when buttonPane already exists because
		 * initComponents ran first.
		 */
		public void setBackground(Color color) {
			super.setBackground(color);
			super.getContentPane().setBackground(color);
			buttonPane.setBackground(color);
		}
	}

	/**
	 * Draws a one-pixel outline with a 12-pixel-wide, 6-pixel-high arrow notch in the middle of
	 * the top edge (BOTTOM) or the bottom edge (TOP).
	 */
	public static class ArrowBorder extends AbstractBorder {

		private static final long serialVersionUID = -7398388800228514109L;
		private Color borderColor;
		private Orientation orientation;

		public ArrowBorder(Color borderColor) {
			this.borderColor = borderColor;
		}

		public ArrowBorder(Color borderColor, Orientation orientation) {
			this.orientation = orientation;
			this.borderColor = borderColor;
		}

		@Override
		public Insets getBorderInsets(Component c) {
			// These fixed insets, with 8 on top, match the BOTTOM layout; the two-argument form
			// below follows the orientation.
			return new Insets(8, 1, 1, 1);

		}

		public Insets getBorderInsets(Component c, Insets insets) {
			insets.left = 1;
			// The 8-pixel inset goes on the side with the arrow, leaving room for its 6-pixel
			// height plus the outline.
			insets.top = orientation.equals(Orientation.BOTTOM) ? 8 : 1;
			insets.right = 1;
			insets.bottom = orientation.equals(Orientation.TOP) ? 8 : 1;
			return insets;
		}

		@Override
		public void paintBorder(Component comp, Graphics g, int x1, int y1, int x2, int y2) {
			// Works on a copy so the antialiasing hint does not leak to the caller's graphics; the
			// copy is disposed at the end.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			if (orientation.equals(Orientation.BOTTOM)) {
				g2d.setColor(comp.getBackground());
				// Clears the 8-pixel arrow strip with the component background before drawing over
				// it.
				g2d.fillRect(x1, y1, x2 - x1, 8);

				g2d.setColor(borderColor);

				// top
				g2d.drawLine(x1, y1 + 6, x1 + (x2 - x1) / 2 - 6, y1 + 6);
				// The top line breaks from mid - 6 to mid + 6 for the arrow. With x1 = 0, y1 = 0
				// and x2 = 200, the gap runs from x 94 to 106 at y 6, and the tip sits at (100,
				// 0).
				g2d.drawLine(x1 + (x2 - x1) / 2 + 6, y1 + 6, x2, y1 + 6);
				// arrow
				g2d.drawLine(x1 + ((x2 - x1) / 2) - 6, y1 + 6, x1 + ((x2 - x1) / 2), y1);
				g2d.drawLine(x1 + ((x2 - x1) / 2), y1, x1 + ((x2 - x1) / 2) + 6, y1 + 6);

				// left
				g2d.drawLine(x1, y1 + 7, x1, y2);
				// bottom
				g2d.drawLine(x1, y2 - 1, x2, y2 - 1);
				// right
				g2d.drawLine(x2 - 1, y1 + 7, x2 - 1, y2);
			} else {
				g2d.setColor(comp.getBackground());
				g2d.fillRect(x2 - 8, y1, x2 - x1, 8);

				g2d.setColor(borderColor);

				// TOP
				g2d.drawLine(x1 - 1, y1, x2 - 1, y1);
				// LEFT
				g2d.drawLine(x1, y1, x1, y2 - 7);
				// RIGHT
				g2d.drawLine(x2 - 1, y1, x2 - 1, y2 - 7);
				// BOTTOM
				g2d.drawLine(x1, y2 - 6, x1 + (x2 - x1) / 2 - 6, y2 - 6);
				// Mirror of the BOTTOM case: the line at y2 - 6 leaves a 12-pixel gap, under which
				// the arrow tip reaches y2.
				g2d.drawLine(x1 + (x2 - x1) / 2 + 6, y2 - 6, x2, y2 - 6);
				// arrow
				g2d.drawLine(x1 + ((x2 - x1) / 2) - 6, y2 - 6, x1 + ((x2 - x1) / 2), y2);
				g2d.drawLine(x1 + ((x2 - x1) / 2), y2, x1 + ((x2 - x1) / 2) + 6, y2 - 6);
			}

			g2d.dispose();
		}

	}
}
