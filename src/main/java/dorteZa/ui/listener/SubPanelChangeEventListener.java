/*
 * Callback run by SubPanelEventEmitter for every sub-panel change event it fires.
 */
package dorteZa.ui.listener;

public interface SubPanelChangeEventListener {
	public abstract void subPanelPropertyChanged(SubPanelChangeEvent event);
}
