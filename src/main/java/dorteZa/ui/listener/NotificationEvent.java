/*
 * A change event that carries a user message and its notification kind instead of an analysis. It
 * is always built with a null analysis and the NOTIFY change type, which listeners can check
 * through getChangeType.
 */
package dorteZa.ui.listener;

import net.zenbevel.gui.components.controls.NotificationPanel.Notification;

public class NotificationEvent extends AirQAnalysisChangeEvent {

	private String message;
	private Notification notificationType;
	
	public NotificationEvent(Notification notificationType, String message) {
		// getAnalysis on this event returns null, so listeners must not read the analysis here.
		super(null, AirQAnalysisChangeEventType.NOTIFY);
		setMessage(message);
		setNotificationType(notificationType);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Notification getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(Notification notificationType) {
		this.notificationType = notificationType;
	}

}
