/*
 * Checks that importing a file which no longer exists keeps the tab's pollution table and shows
 * exactly one alert, on the event dispatch thread. The test loads an analysis with two subregions
 * into the tab. A toolkit-wide listener records the thread of each dialog that becomes visible,
 * then closes it. The private import method is then called reflectively on the event thread.
 */
package dorteZa.ui.mainPanel.analysisPropertiesView;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;
import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.entities.Location;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The "Air quality data" tab's import, as its dialog's OK button hands the chosen file on. */
class AirQualityDataInputTabTest {

	@Test
	void aFileThatCannotBeReadKeepsTheTableAndIsReportedOnTheEventThread(@TempDir Path dir) throws Exception {
		ProjectManager.getInstance().initProjectData();
		AirQAnalysis analysis = new AirQAnalysis(AnalysisType.IMPACT_ASSESSMENT, new Location("Town"), "Country",
				ProjectManager.getInstance().getPollutant("Pollutant.PM2.5"), TimePerspective.LONGTERM, PollutionCategory.AMBIENT);
		// Two subregions give the table a known state for the last assertion to check after the
		// failed import.
		analysis.getPollutionDistribution().addMeasuredValue("North", 5, 15, 365);
		analysis.getPollutionDistribution().addMeasuredValue("South", 8, 20, 365);
		AirQualityDataInputTab tab = new AirQualityDataInputTab();
		tab.loadAirQualityData(analysis);
		// the alert: on which thread it is shown, then closed
		List<Boolean> alertShownOnEventThread = new CopyOnWriteArrayList<>();
		AWTEventListener alertWatcher = e -> {
			// Only a dialog that is now visible and whose hierarchy event has SHOWING_CHANGED
			// counts, so its other hierarchy events add no duplicates.
			if (e.getSource() instanceof JDialog && ((JDialog) e.getSource()).isShowing()
					&& (((HierarchyEvent) e).getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
				alertShownOnEventThread.add(SwingUtilities.isEventDispatchThread());
				// Closing the dialog later stops a modal alert from blocking the event thread and
				// stalling invokeAndWait.
				SwingUtilities.invokeLater(((JDialog) e.getSource())::dispose);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(alertWatcher, AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			// The method is private, so it is found by its exact parameter types.
			Method importData = AirQualityDataInputTab.class.getDeclaredMethod("importData", File.class, HashMap.class,
					char.class, int.class, boolean.class, boolean.class, boolean.class);
			importData.setAccessible(true);
			File gone = dir.resolve("gone.csv").toFile(); // chosen, then removed before OK
			SwingUtilities.invokeAndWait(() -> {
				try {
					importData.invoke(tab, gone, new HashMap<String, String>(), '.', 0, false, false, false);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			});
			// Waits up to 100 times 50 ms, about five seconds, in case the alert appears after a
			// later event.
			for (int wait = 0; wait < 100 && alertShownOnEventThread.isEmpty(); wait++) {
				Thread.sleep(50);
			}
		} finally {
			// The listener is toolkit-wide, so it is removed even if the import throws.
			Toolkit.getDefaultToolkit().removeAWTEventListener(alertWatcher);
		}

		// List.of(true) requires exactly one alert, shown on the event thread.
		assertEquals(List.of(true), alertShownOnEventThread);
		assertEquals(Set.of("North", "South"), tab.getPollutionDistribution().getSubregions());
	}
}
