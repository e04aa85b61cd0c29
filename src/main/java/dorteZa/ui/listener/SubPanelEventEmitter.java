/*
 * A Swing panel base class with its own listener list. Each fired sub-panel event goes
 * synchronously to every registered listener, in registration order, on the calling thread. Unlike
 * the analysis adapter, delivery cannot be paused.
 */
package dorteZa.ui.listener;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.JXPanel;

public class SubPanelEventEmitter extends JXPanel{

	private static final long serialVersionUID = 7672064096678689413L;
	
	private List<SubPanelChangeEventListener> listenerList;
	
	public SubPanelEventEmitter(){
		listenerList = new ArrayList<>();
	}
	
	public void addChangeListener(SubPanelChangeEventListener listener) {
		listenerList.add(listener);
	}

	public void removeChangeListener(SubPanelChangeEventListener listener) {
		listenerList.remove(listener);
	}

	public void fireChangeEvent(SubPanelChangeEvent event) {
		for (SubPanelChangeEventListener listener : listenerList) {
			listener.subPanelPropertyChanged(event);
		}
	}

}
