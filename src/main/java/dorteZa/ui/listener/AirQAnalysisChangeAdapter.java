/*
 * Keeps a list of analysis-change listeners and hands each fired event to all of them, in the
 * order they were added. Delivery can be switched off and back on; events fired while it is off
 * are dropped, not queued.
 */
package dorteZa.ui.listener;

import java.util.ArrayList;
import java.util.List;

public class AirQAnalysisChangeAdapter {
	public List<AirQAnalysisChangeListener> impactChangeListenerList;
	public boolean enableImpactChangeListener;
	
	public AirQAnalysisChangeAdapter(){
		impactChangeListenerList = new ArrayList<>();
		enableImpactChangeListener = true;
	}
	
	public void addChangeListener(AirQAnalysisChangeListener listener){
		impactChangeListenerList.add(listener);
	}
	
	public void removeChangeListener(AirQAnalysisChangeListener listener){
		// List removal drops only the first matching entry, so a listener added twice stays
		// registered once.
		impactChangeListenerList.remove(listener);
	}
	
	public void fireChangeEvent(AirQAnalysisChangeEvent event){
		if(enableImpactChangeListener){
			for(AirQAnalysisChangeListener listener : impactChangeListenerList){
				listener.airQAnalysisChanged(event);
			}
		}
	}
	
	public void enableChangeListener(){
		enableImpactChangeListener = true;
	}
	 
	public void disableChangeListener() {
		enableImpactChangeListener = false;
	}
}
