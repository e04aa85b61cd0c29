/*
 * Builds UI pieces for the economic module. The impact evaluation tab is created by loading a
 * class by name through reflection, so only the abstract tab type is referenced at compile time.
 * The enable dialog asks whether to enable the module, and its yes button switches the module on
 * through the project manager singleton. Both methods are static and keep no state.
 */
package dorteZa.ui.plugins.economic;

import dorteZa.ui.i18n.Messages;
import dorteZa.ui.plugins.economic.impactEvaluation.EconomicImpactEvaluationAbstractTab;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;

/**
 * This class offers helper methods to add additional UI functionality, needed by
 * the AirQ+ Economic module.
 */
public class EconomicModuleUiManager {


	/**
	 * Returns a new tab instance, or null if the class cannot be found or built, so callers must
	 * check for null.
	 */
	public static EconomicImpactEvaluationAbstractTab initEconomicImpactEvalTab() {
		
		 Object instance=null;		
		    try {
		    	// Passing false puts off the class's static initialization until the constructor
		    	// call below. The lookup uses the system class loader, so the class must be on the
		    	// application class path.
		    	Class<?> classToLoad = Class.forName ("economic.ui.panels.impactEvaluationView.EconomicImpactEvaluationTab", false, ClassLoader.getSystemClassLoader());
		    	Constructor<?> constructor = classToLoad.getConstructor();
		        instance = constructor.newInstance();
		        
		    }catch(Exception e) {
		    	e.printStackTrace();
		    	return null;
		    }
		
		// The cast is outside the try, so a loaded class that does not extend
		// EconomicImpactEvaluationAbstractTab throws ClassCastException here rather than returning
		// null.
		return (EconomicImpactEvaluationAbstractTab) instance;
		
	}

	/**
	 * The dialog is returned unshown and has no owner window.
	 */
	public static SimpleDialog EconomicModuleEnableDialog() {

		BasicButton btn = new BasicButton(Messages.getString("DorteZaLaunchScreen.Dialog.yes"));
		final BasicButton btn1 = new BasicButton(Messages.getString("DorteZaLaunchScreen.Dialog.no"));

		final SimpleDialog dialog = new SimpleDialog(null, Messages.getString("DorteZaLaunchScreen.Dialog.EconomicModDetected"),
				btn, btn1);
		
		dialog.setIconImage(BasicIcon.create("img/WHO-EN-W-H_icon.png").getImage());

		btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					ProjectManager.getInstance().setEconomicModuleEnabled(true);
				} catch (Exception e) {
					// On failure the user sees an alert with the exception message, and the dialog
					// still closes below.
					DialogHelper.showAlertDialog(null,
							Messages.getString("DorteZaLaunchScreen.Dialog.EconomicModuleLoadFailed"), e.getMessage(), e);
					
					e.printStackTrace();
				}
				
				dialog.dispose();
			}
		});

		// Three columns and three rows with 10-pixel margins put the single label in the centre
		// cell (2, 2).
		JXPanel panel = new JXPanel(new FormLayout("10px,pref,10px", "10px, pref, 10px"));
		panel.add(new BasicLabel(Messages.getString("DorteZaLaunchScreen.Dialog.EconomicModuleLoad")), CC.xy(2, 2));
		dialog.getContentPane().add(panel);
		dialog.pack();

		return dialog;
	}
	

	
}
