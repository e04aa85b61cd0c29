/*
 * Records which sub-panel raised a change and, optionally, which of its properties changed. Both
 * values are plain mutable fields, and the static of methods are shorthand for the constructor.
 */
package dorteZa.ui.listener;

public class SubPanelChangeEvent {

	private SubPanelOfOrigin originSubPanel;
	private SubPanelChangeProperty changeProperty;

	public SubPanelChangeEvent(SubPanelOfOrigin originSubPanel, SubPanelChangeProperty changeProperty) {
		setOriginSubPanel(originSubPanel);
		setChangeProperty(changeProperty);
	}

	public SubPanelOfOrigin getOriginSubPanel() {
		return originSubPanel;
	}

	public void setOriginSubPanel(SubPanelOfOrigin originSubPanel) {
		this.originSubPanel = originSubPanel;
	}

	public SubPanelChangeProperty getChangeProperty() {
		return changeProperty;
	}

	public void setChangeProperty(SubPanelChangeProperty changeProperty) {
		this.changeProperty = changeProperty;
	}
	
	public static SubPanelChangeEvent of(SubPanelOfOrigin originSubPanel, SubPanelChangeProperty changeProperty) {
		return new SubPanelChangeEvent(originSubPanel, changeProperty);
	}

	/**
	 * This origin-only form leaves the change property null, so listeners must handle a null
	 * getChangeProperty.
	 */
	public static SubPanelChangeEvent of(SubPanelOfOrigin originSubPanel) {
		return new SubPanelChangeEvent(originSubPanel, null);
	}
}
