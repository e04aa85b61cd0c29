/*
 * Callback that AirQAnalysisChangeAdapter invokes for each event it delivers.
 */
package dorteZa.ui.listener;

public interface AirQAnalysisChangeListener {
	public abstract void airQAnalysisChanged(AirQAnalysisChangeEvent event);
}
