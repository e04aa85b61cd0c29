package dorteZa.ui.mainPanel;

/** enum for all type of config panels displayed in the main panel */
public enum ConfigPanelType {
	/** default welcome panel that informs what to do */
	NONE, 
	/** panel to edit the properties of a {@link AirQAnalysis} */
	ANALYSISPROPERTIES,
	/** panel to edit the properties of a {@link CarcinogenicEvaluation} */
	CARCINOGENICEVALUATION,
	/** panel to edit the properties of a basic {@link ImpactEvaluation} */
	IMPACTEVALUATION,
	/** panel to edit the properties of a basic {@link LifeTableEvaluation} */
	LIFETABLEEVALUATION,
	/** panel to edit the properties of a {@link DalyEvaluation} */
	DALYEVALUATION
	 };
