/*
 * Lays out side buttons, each paired with a JXCollapsiblePane that wraps a caller's component in a
 * scroll pane; expanding a pane through its button collapses all the others. addPanel builds the
 * pane and its button, appends them to two parallel lists and calls reload, which throws away the
 * FormLayout and rebuilds every row or column from those lists in the configured direction. Each
 * button's action gives only its own pane the growing row or column, collapses every pane and then
 * expands its own. A property listener resizes the scroll pane when the pane reports the animation
 * state expanded.
 */
package net.zenbevel.gui.components.controls;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.zenbevel.gui.components.globalSettings.GlobalColorSettings;
import net.zenbevel.gui.components.standard.BasicScrollPane;
import net.zenbevel.gui.components.util.UITools;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXCollapsiblePane.Direction;

/**
 * Panel holding several collapsible panes, each opened by its own side
 * button. Opening one pane collapses all the others.
 */
public class MultiCollapsiblePane extends JPanel {

	private static final long serialVersionUID = -5385225406863322344L;
	/**
	 * Parallel to collPaneList: the button at index i opens the pane at index i, so both lists
	 * have to be changed together and in the same order.
	 */
	private java.util.List<JButton> collPaneControlList = new ArrayList<JButton>();
	private java.util.List<JXCollapsiblePane> collPaneList = new ArrayList<JXCollapsiblePane>();

	/**
	 * Side button theme, default is 1
	 */
	private byte buttonTheme = 1;

	/**
	 * The Direction specifies which side of the {@link MultiCollapsiblePane}
	 * will be.
	 * 
	 */
	private Direction direction;

	/**
	 * The layout
	 */
	private FormLayout layout = new FormLayout();

	/**
	 * Create a {@link MultiCollapsiblePane} with specified {@code direction}.
	 * 
	 * @param direction
	 */
	public MultiCollapsiblePane(final Direction direction) {
		super();
		setBackground(Color.WHITE);
		// direction sets both where the buttons sit relative to their panes and the way the panes
		// collapse, and every later reload reads it.
		this.direction = direction;
	}

	/**
	 * Create a {@link MultiCollapsiblePane} with specified {@code direction}.
	 * The {@code THEME} argument is not applied.
	 * 
	 * @param direction
	 * @param THEME
	 */
	public MultiCollapsiblePane(final Direction direction, final byte THEME) {
		// Unlike the one-argument constructor, this leaves the background at the JPanel default
		// rather than white; buttonTheme stays at 1 unless setButtonTheme is called before panels
		// are added.
		super();

		this.direction = direction;

	}

	public JXCollapsiblePane addPanel(final String name, final JComponent panel) {
		// Adds a panel whose side button has no icon.
		return addPanel(name, panel, null);
	}

	/**
	 * Add a panel to the {@link MultiCollapsiblePane}. Takes the side button's
	 * name, the {@code panel} to add and an optional icon for the side button.
	 * 
	 * @param name
	 * @param panel
	 * @param icon
	 * @return the collapsible pane wrapping {@code panel}
	 */
	@SuppressWarnings("serial")
	public JXCollapsiblePane addPanel(final String name, final JComponent panel, final ImageIcon icon) {
		// The pane collapses in the same direction the buttons are stacked, and it starts
		// collapsed, so adding a panel does not open it.
		final JXCollapsiblePane pane = new JXCollapsiblePane(direction);
		pane.getContentPane().setBackground(Color.WHITE);
		panel.setBorder(BorderFactory.createEmptyBorder());
		pane.setOpaque(true);

		pane.setAnimated(true);
		pane.setCollapsed(true);
		pane.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
		final BasicScrollPane sp = new BasicScrollPane(panel);
		sp.setBorder(new SmoothBorder());
		// The tiny preferred size stops the scroll pane from asking for its content's full size.
		// Its room comes from the growing row or column that the button action sets, and
		// observerExpanded replaces this size after expansion.
		sp.setPreferredSize(new Dimension(10, 10));
		pane.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(final PropertyChangeEvent evt) {
				// Reacts only when the animation state becomes expanded, so collapsing panes do
				// not trigger a resize.
				if (evt.getPropertyName().equalsIgnoreCase("animationState")) {
					if (evt.getNewValue().equals("expanded")) {
						observerExpanded(pane, sp);
					}
				}
			}
		});
		pane.add(sp, CC.xy(1, 1));

		final BasicButton button = createSideButton(name, icon);

		button.setAction(new AbstractAction() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Selection moves to this button even when its pane is already open, so clicking
				// the open pane's button only refreshes the selection.
				button.setSelected(true);

				for (int i = 0; i < MultiCollapsiblePane.this.collPaneControlList.size(); i++) {

					if (!button.equals(collPaneControlList.get(i))) {
						collPaneControlList.get(i).setSelected(false);
					}
				}

				// An already expanded pane is left as it is. Otherwise every pane is collapsed and
				// only this one is reopened.
				if (pane.isCollapsed()) {
					layout.invalidateLayout(MultiCollapsiblePane.this);
					for (int i = 0; i < collPaneList.size(); i++) {
						// only the pane being opened gets the growing row/column
						switch (direction) {
						case DOWN:
							// Rows follow the stride of four that reload appends per pane (3px,
							// button, 3px, pane), so pane i sits in row (i+1)*4: row 4 for i=0 and
							// row 8 for i=1.
							layout.setRowSpec((i + 1) * 4, RowSpec.decode(collPaneList.get(i).equals(pane) ? "fill:pref:grow" : "pref"));
							break;
						case RIGHT:
							layout.setColumnSpec((i + 1) * 4, ColumnSpec.decode(collPaneList.get(i).equals(pane) ? "fill:pref:grow" : "pref"));
							break;
						case LEFT:
							// For LEFT and UP the pane comes first in each group of four, so pane
							// i is at i*4+1: column 1 for i=0 and column 5 for i=1.
							layout.setColumnSpec(i * 4 + 1, ColumnSpec.decode(collPaneList.get(i).equals(pane) ? "fill:pref:grow" : "pref"));
							break;
						case UP:
							layout.setRowSpec(i * 4 + 1, RowSpec.decode(collPaneList.get(i).equals(pane) ? "fill:pref:grow" : "pref"));
							break;
						default:
							layout.setRowSpec((i + 1) * 4, RowSpec.decode(collPaneList.get(i).equals(pane) ? "fill:pref:grow" : "pref"));
							break;
						}
						// Collapsing every pane, the clicked one included, before expanding the
						// clicked one leaves only that pane open.
						collPaneList.get(i).setCollapsed(true);
					}
					// The new specs are applied before the pane expands, so it opens into the
					// growing cell.
					layout.layoutContainer(MultiCollapsiblePane.this);

					pane.setCollapsed(false);

					pane.revalidate();
					pane.doLayout();

					revalidate();
					doLayout();
				}
			}

		});

		// Both are appended together so the button and the pane share the same index.
		collPaneControlList.add(button);
		collPaneList.add(pane);

		reload();
		return pane;
	}

	/**
	 * The given icon is shown when the button is selected, and a copy made by
	 * UITools.createImageIconDeac is shown otherwise. LEFT and RIGHT buttons get the vertical
	 * style because there they fill a 32px-wide column. Subclasses can override this to change the
	 * buttons that addPanel creates.
	 */
	protected BasicButton createSideButton(final String name, final ImageIcon icon) {
		final BasicButton button = new BasicButton(name, getButtonTheme());
		if (null != icon) {
			button.setSelectedIcon(icon);
			button.setIcon(UITools.createImageIconDeac(icon, 1.0f));
		}
		if (direction == Direction.LEFT || direction == Direction.RIGHT) {
			button.setStyle(BasicButton.STYLE_VERTICAL);
		}
		return button;
	}

	/**
	 * Removes a panel from the {@link MultiCollapsiblePane}. Should be used
	 * loaded with the {@code id} corresponding panel to remove.
	 * 
	 * @param id
	 */
	public void removePanel(final int id) {
		// An index outside the lists throws IndexOutOfBoundsException from the first remove,
		// before either list has changed.
		collPaneControlList.remove(id);
		collPaneList.remove(id);
		reload();
	}

	public void removePanel(final JXCollapsiblePane pane) {
		// The index is looked up before the pane is removed. A pane that is not in the list gives
		// -1, and remove(-1) throws IndexOutOfBoundsException.
		collPaneControlList.remove(collPaneList.lastIndexOf(pane));
		collPaneList.remove(pane);
		reload();
	}

	public JXCollapsiblePane getOpenedPanel() {
		for (JXCollapsiblePane pane : collPaneList) {
			// Returns the first pane, in the order added, whose collapsed flag is false, or null
			// if every pane is collapsed or there are none.
			if (!pane.isCollapsed()) {
				return pane;
			}
		}

		return null;
	}

	public JButton getOpenedPanelButton() {
		final JXCollapsiblePane opened = this.getOpenedPanel();
		if (opened == null) {
			return null;
		}
		// Maps the open pane back to its button through the shared index.
		return collPaneControlList.get(collPaneList.lastIndexOf(opened));
	}

	/**
	 * Rebuilds the layout of the {@link MultiCollapsiblePane} with all side
	 * buttons and their panes.
	 */
	private void reload() {
		// Starts from an empty container and a new FormLayout. Any growing spec set by a button
		// action is lost, and every pane cell goes back to pref, even for a pane that is still
		// open.
		removeAll();
		layout = new FormLayout();
		// DOWN and UP stack the groups in one growing column, while LEFT and RIGHT place them side
		// by side in one growing row. Any other direction is handled like DOWN.
		switch (direction) {
		case DOWN:
			layout.appendColumn(ColumnSpec.decode("fill:pref:grow"));
			break;
		case RIGHT:
			layout.appendRow(RowSpec.decode("fill:pref:grow"));
			break;
		case LEFT:
			layout.appendRow(RowSpec.decode("fill:pref:grow"));
			break;
		case UP:
			layout.appendColumn(ColumnSpec.decode("fill:pref:grow"));

			break;
		default:
			layout.appendColumn(ColumnSpec.decode("fill:pref:grow"));
			break;
		}

		setLayout(layout);
		for (int i = 0; i < collPaneList.size(); i++) {
			switch (direction) {
			case DOWN:

				layout.appendRow(RowSpec.decode("3px"));
				layout.appendRow(RowSpec.decode("fill:32px"));
				layout.appendRow(RowSpec.decode("3px"));
				layout.appendRow(RowSpec.decode("pref"));
				// Each group is a 3px gap, a 32px button, a 3px gap and the pane. The button goes
				// two rows before the last and the pane in the last, so the first pane's button is
				// in row 2 and the pane in row 4.
				add(collPaneControlList.get(i), CC.xy(1, layout.getRowCount() - 2));
				add(collPaneList.get(i), CC.xy(1, layout.getRowCount()));

				break;
			case RIGHT:

				layout.appendColumn(ColumnSpec.decode("3px"));
				layout.appendColumn(ColumnSpec.decode("fill:32px"));
				layout.appendColumn(ColumnSpec.decode("3px"));
				layout.appendColumn(ColumnSpec.decode("pref"));
				add(collPaneControlList.get(i), CC.xy(layout.getColumnCount() - 2, 1));
				add(collPaneList.get(i), CC.xy(layout.getColumnCount(), 1));

				break;
			case LEFT:

				layout.appendColumn(ColumnSpec.decode("pref"));
				layout.appendColumn(ColumnSpec.decode("3px"));
				layout.appendColumn(ColumnSpec.decode("fill:32px"));
				layout.appendColumn(ColumnSpec.decode("3px"));
				// Here the pane comes first: in the first group the pane is in column 1 and the
				// button in column 3.
				add(collPaneControlList.get(i), CC.xy(layout.getColumnCount() - 1, 1));
				add(collPaneList.get(i), CC.xy(layout.getColumnCount() - 3, 1));

				break;
			case UP:

				layout.appendRow(RowSpec.decode("pref"));
				layout.appendRow(RowSpec.decode("3px"));
				layout.appendRow(RowSpec.decode("fill:32px"));
				layout.appendRow(RowSpec.decode("3px"));
				add(collPaneControlList.get(i), CC.xy(1, layout.getRowCount() - 1));
				add(collPaneList.get(i), CC.xy(1, layout.getRowCount() - 3));

				break;
			default:
				layout.appendRow(RowSpec.decode("3px"));
				layout.appendRow(RowSpec.decode("fill:32px"));
				layout.appendRow(RowSpec.decode("3px"));
				layout.appendRow(RowSpec.decode("pref"));
				add(collPaneControlList.get(i), CC.xy(1, layout.getRowCount() - 2));
				add(collPaneList.get(i), CC.xy(1, layout.getRowCount()));
				break;
			}
		}
		// Lays out the rebuilt grid at once through the overridden doLayout.
		doLayout();
	}

	public final java.util.List<JButton> getCollPaneControlList() {
		return collPaneControlList;
	}

	public java.util.List<JXCollapsiblePane> getCollPaneList() {
		return collPaneList;
	}

	@SuppressWarnings("serial")
	private class SmoothBorder implements Border {
		@Override
		public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
			// Draws on a copy of the graphics so the thicker stroke and the colour do not carry
			// over into later painting.
			final Graphics2D g2d = (Graphics2D) g.create();
			g2d.setStroke(new BasicStroke(1.8f));
			g2d.setColor(GlobalColorSettings.GRAY_THEME_PANELGREY1);
			g2d.drawRect(x, y, width, height);
			g2d.dispose();
		}

		@Override
		public Insets getBorderInsets(final Component c) {
			// Reserves two pixels on each side for the 1.8-pixel outline.
			return new Insets(2, 2, 2, 2);

		}

		@Override
		public boolean isBorderOpaque() {

			// Reported as not opaque because the outline does not fill its whole inset area.
			return false;

		}
	}

	@Override
	public void doLayout() {
		// Expanded panes are revalidated and laid out first, so their content is sized before this
		// panel positions them. Collapsed panes are skipped.
		for (JXCollapsiblePane pane : collPaneList) {
			if (!pane.isCollapsed()) {
				pane.revalidate();

				pane.doLayout();
			}
		}

		super.doLayout();
	}

	/**
	 * @return the {@code buttonTheme}s
	 */
	public byte getButtonTheme() {
		return buttonTheme;
	}

	/**
	 * @param buttonTheme
	 *            the {@code buttonTheme} to set
	 */
	public void setButtonTheme(final byte buttonTheme) {
		// Only createSideButton reads this value, so a change affects only buttons made by later
		// addPanel calls.
		this.buttonTheme = buttonTheme;
	}

	private void observerExpanded(final JXCollapsiblePane pane, BasicScrollPane sp) {
		pane.doLayout();

		// After expansion the scroll pane takes the pane's preferred size instead of the fixed
		// 10x10 set in addPanel. It is then laid out again and the pane repainted.
		sp.setPreferredSize(pane.getPreferredSize());
		sp.revalidate();
		sp.doLayout();

		pane.revalidate();
		pane.repaint();
	}
}
