/*
 * Shows a single labelled combo box that lets the user pick one health end point from the list
 * passed to the constructor, and reports the current pick through getSelectedHep. The list is
 * copied into the combo box in its given order and the first entry is preselected.
 */
package dorteZa.ui.burdenOfDisease.daly;

import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;

import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicLabel;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.entities.HealthEndPoint;

public class AddMortalityCausePanel extends JXPanel {

	private static final long serialVersionUID = 433815647110513879L;
	private BasicComboBox<HealthEndPoint> healthEndPointCB;


	public AddMortalityCausePanel(List<HealthEndPoint> availableHeps) {
		initComponents(availableHeps);
	}
	
	private void initComponents(List<HealthEndPoint> availableHeps){	
		this.setLayout(new FormLayout("5px, pref, 5px, pref, 5px", "5px, pref, 5px"));
		
		healthEndPointCB = new BasicComboBox<HealthEndPoint>();
		for (HealthEndPoint hep : availableHeps){
			healthEndPointCB.addItem(hep);
		}
		// Preselects the first entry so a pick exists as soon as the panel is shown; with a
		// JComboBox-style control this needs a list with at least one end point.
		healthEndPointCB.setSelectedIndex(0);
		
		this.add(new BasicLabel(Messages.getString("AddMortalityCausePanel.Lbl.Cause")), CC.xy(2,2));
		this.add(healthEndPointCB, CC.xy(4,2));
	}
	
	
	public HealthEndPoint getSelectedHep(){
		// Resolves the current selection by index, so the result follows whatever entry the user
		// has picked since construction.
		return healthEndPointCB.getItemAt(healthEndPointCB.getSelectedIndex());
	}

}
