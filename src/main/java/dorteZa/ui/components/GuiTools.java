package dorteZa.ui.components;

import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.zenbevel.gui.components.controls.BasicButton;

/**
 * A collection of static helper methods related to GUI
 *
 */
public class GuiTools {


	/**
	 * Shows a modal dialog with the given question and title
	 * 
	 * @param parent    Component which will be the parent of the dialog
	 * @param title
	 * @param question
	 * @param optionType 
	 * @return A {@code Boolean} with 
	 * <code> true</code> if the answer is Yes, 
	 * <code> false</code> if the answer is No 
	 * or 
	 * <code> null</code> if it's cancelled or dialog closed
	 */
	public static Boolean showQuestDialog(Component parent,
			String title, String question, int optionType) {
		// JOptionPane returns 0 for Yes/OK and 1 for No; Cancel (2) and closing the dialog (-1)
		// both map to null.
		int answer = JOptionPane.showConfirmDialog(parent, question, title, optionType);
		
		Boolean ret = null;
		if (answer == 0) ret = true;
		else if (answer == 1) ret = false;
		
		return ret;
	}
	/**
	 * Prepares a {@code BasicButton} with  the appropriate text for OK buttons
	 * @return
	 */
	public static BasicButton createOKButton() {
		BasicButton okBtn = new BasicButton(Messages.getString("Global.Btn.OK"));
		return okBtn;
	}
	/**
	 * Returns a JPanel with the given component inside a scrollbar
	 * @return
	 */
	public static JPanel createPanelWithScrollPane(Component componentToScroll) {

		// One cell with a 100px minimum that grows, so the scroll pane fills all the space the
		// panel gets.
		JPanel ret = new JPanel(new FormLayout(
				"fill:100px:grow",
				"fill:100px:grow"));

		JScrollPane pane = new JScrollPane(componentToScroll);
		// Preferred size is 450 wide by 700 high; the layout may still stretch or shrink it.
		pane.setPreferredSize(new Dimension(450, 700));
		// Empty border removes the scroll pane's default outline.
		pane.setBorder(BorderFactory.createEmptyBorder());

		ret.add(pane, CC.xy(1, 1));

		return ret;

	}
	
	/**
	 * Shortens the text to the given length, ending it with "..." when it is cut.
	 */
	public static String cutText(String text, int length) {
		// The result is at most length characters: a 10-character text with length 8 gives its
		// first 5 characters plus "...". When the text is longer than length, length must be at
		// least 3, or substring throws.
		if (text.length() > length) {
			return text.substring(0, length-3) + "...";
		}
		else {
			return text;
		}
	}






}
