package dorteZa.ui.plugins.economic.impactEvaluation;

import java.awt.LayoutManager;

import org.jdesktop.swingx.JXPanel;

/**
 * Base type of the economic impact evaluation tab, which is loaded via reflection.
 * Use this wrapper to reach the methods of that tab.
 */
public abstract class EconomicImpactEvaluationAbstractTab extends JXPanel implements EconomicImpactEvaluationInterface {

	private static final long serialVersionUID = 1817223824705008192L;

	/**
	 * The reflective loader calls the concrete subclass's public no-argument constructor, which
	 * reaches this constructor or one of the others.
	 */
	public EconomicImpactEvaluationAbstractTab() {
	}

	public EconomicImpactEvaluationAbstractTab(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public EconomicImpactEvaluationAbstractTab(LayoutManager layout) {
		super(layout);
	}

	public EconomicImpactEvaluationAbstractTab(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

}
