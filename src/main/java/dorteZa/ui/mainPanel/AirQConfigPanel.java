package dorteZa.ui.mainPanel;

import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.mainPanel.analysisTree.nodes.AbstractAnalysisTreeNode;

import java.awt.Component;

/**
 * A configuration panel for the selected tree node. Implementations keep the GUI and the model in
 * step in both directions: updateModel writes the GUI state into the model, and updateGUI reloads
 * the GUI from the node passed in. They also report changes to registered listeners.
 */
public interface AirQConfigPanel {

	/**
	 * Updates the underlying model based on the new settings of the GUI
	 */
	void updateModel();

	/**
	 * Updates the graphical user interface based on the new settings of the model
	 */
	void updateGUI(AbstractAnalysisTreeNode selectedNode);

	/**
	 * Returns the GUI component of this config panel
	 * 
	 * @return the GUI component of this {@link AirQConfigPanel}
	 */
	Component getGUIComponent();

	/**
	 * Returns the help id of this config panel. With this id we know the help that is to be shown
	 * 
	 * @return The ID of the help info, that should be shown, if an event is fired from this config panel
	 */
	String getHelpId();

	/**
	 * Adds an {@link AirQAnalysisChangeListener}, that will be notified when an {@link AirQAnalysisChangeEvent}
	 * occures
	 * 
	 * @param l
	 *            The listener, that is to be notified of the {@link AirQAnalysisChangeEvent}
	 */
	void addChangeListener(AirQAnalysisChangeListener l);

	/**
	 * Removes the given listener
	 * 
	 * @param l
	 */
	void removeChangeListener(AirQAnalysisChangeListener l);

	/**
	 * Notifies all {@link AirQAnalysisChangeListener} of the new {@link AirQAnalysisChangeEvent}
	 * 
	 * @param event
	 */
	void fireChangeEvent(AirQAnalysisChangeEvent event);

}
