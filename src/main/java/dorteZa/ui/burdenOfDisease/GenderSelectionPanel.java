/*
 * Offers a combo box with the choices all genders, male and female, placed beside a label. Every
 * action event from the box is forwarded to the SubPanelEventEmitter listeners as a change event
 * tagged GENDER_SELECTION_PANEL. initComponents runs before the layout is built, so the box
 * already holds its items when it is added.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.SubPanelChangeEvent;
import dorteZa.ui.listener.SubPanelEventEmitter;
import dorteZa.ui.listener.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;

import org.evlazo.dorteza.model.Gender;

/**
 * Panel for selecting the gender. Emits a change event whenever the selection changes.
 */
public class GenderSelectionPanel extends SubPanelEventEmitter {
	private static final long serialVersionUID = 2794963860780284436L;
	
	/**
	 * Public, so code outside the panel can reach the box directly as well as through the getter
	 * and setter.
	 */
	public BasicComboBox<Gender> genderComboBox = new BasicComboBox<>();

	public GenderSelectionPanel() {
		initComponents();

		// The label sits in column 1 and the growing box in column 3. Rows are inserted before the
		// trailing 0px row, as in the other panels of this package.
		FormLayout layout = new FormLayout("fill:pref, 10px, fill:pref:grow",
				"0px");
		setLayout(layout);
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
		add(new BasicLabel(Messages.getString("GenderSelectionPanel.Label.Gender")), CC.xy(1, layout.getRowCount() - 1));
		add(genderComboBox, CC.xy(3, layout.getRowCount() - 1));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}

	/**
	 * Fills the gender combo box and registers its change listener.
	 */
	private void initComponents() {
		genderComboBox.addItem(Gender.ALL_GENDERS);
		genderComboBox.addItem(Gender.MALE);
		genderComboBox.addItem(Gender.FEMALE);
		// The initial selection is set before the listener is registered, so it produces no change
		// event.
		genderComboBox.setSelectedItem(Gender.ALL_GENDERS);

		genderComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				GenderSelectionPanel.this.fireChangeEvent(SubPanelChangeEvent.of(SubPanelOfOrigin.GENDER_SELECTION_PANEL));
			}
		});
	}
	
	public Gender getSelectedGender() {
		Gender selectedGender = (Gender) genderComboBox.getSelectedItem();
		// Falls back to ALL_GENDERS when nothing is selected, so callers always receive a gender.
		return selectedGender == null ? Gender.ALL_GENDERS : selectedGender;

	}
	
	/**
	 * Sets the value through the combo box itself, so any action event this produces reaches the
	 * listener and is forwarded as a change event.
	 */
	public void setSelectedGender(Gender gender) {
		genderComboBox.setSelectedItem(gender);
	}

}
