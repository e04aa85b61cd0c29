/*
 * Lists every calculation method. Each constant carries a localized display name, a formula text,
 * a group and an archived flag. Messages resolves the display names when the enum class loads. The
 * beta-based formulas are HTML, the household formula comes from Messages, and every other formula
 * is empty. toString returns the display name, so rendering a constant shows localized text rather
 * than the constant name.
 */
package org.evlazo.dorteza.model.impact.calculation.methods;

import org.evlazo.dorteza.i18n.Messages;

public enum CalculationMethod {

	// -- IER calculation
	GBD2010(Messages.getString("CalculationMethod.GBD2010"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$

	GBD2013(Messages.getString("CalculationMethod.GBD2013"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$ 

	GBD2015_2016(Messages.getString("CalculationMethod.GBD2015_2016"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$ 
	
	GBD2015_2016_AQG(Messages.getString("CalculationMethod.GBD2015_2016_AQG"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$ 
	GBD2015_2016_IT3(Messages.getString("CalculationMethod.GBD2015_2016_IT3"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$ 
	GBD2015_2016_IT2(Messages.getString("CalculationMethod.GBD2015_2016_IT2"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$ 
	GBD2015_2016_IT1(Messages.getString("CalculationMethod.GBD2015_2016_IT1"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$ 
	
	GBD2020(Messages.getString("CalculationMethod.GBD2020"), "", CalculationMethodGroup.IER_LOOKUP, false), //$NON-NLS-1$ //$NON-NLS-2$
	GBD2020_AQG(Messages.getString("CalculationMethod.GBD2020_AQG"), "", CalculationMethodGroup.IER_LOOKUP, false), //$NON-NLS-1$ //$NON-NLS-2$
	GBD2020_IT4(Messages.getString("CalculationMethod.GBD2020_IT4"), "", CalculationMethodGroup.IER_LOOKUP, false), //$NON-NLS-1$ //$NON-NLS-2$
	GBD2020_IT3(Messages.getString("CalculationMethod.GBD2020_IT3"), "", CalculationMethodGroup.IER_LOOKUP, false), //$NON-NLS-1$ //$NON-NLS-2$
	GBD2020_IT2(Messages.getString("CalculationMethod.GBD2020_IT2"), "", CalculationMethodGroup.IER_LOOKUP, false), //$NON-NLS-1$ //$NON-NLS-2$
	GBD2020_IT1(Messages.getString("CalculationMethod.GBD2020_IT1"), "", CalculationMethodGroup.IER_LOOKUP, false), //$NON-NLS-1$ //$NON-NLS-2$
	WHO2022(Messages.getString("CalculationMethod.WHO2022"), "", CalculationMethodGroup.IER_LOOKUP, true), //$NON-NLS-1$ //$NON-NLS-2$

	// -- Beta based calculation

	LOG_LINEAR(Messages.getString("CalculationMethod.LogLinear"), "<html>RR(X) = e<sup>&beta;(X - X<small>0</small>)</sup></html>", //$NON-NLS-1$ //$NON-NLS-2$
			CalculationMethodGroup.BETA_BASED_CALCULATION, false), //$NON-NLS-1$ //$NON-NLS-2
	/**
	 * Uses ln(X+1), so exposure 0 gives ln(1) = 0 instead of an undefined logarithm.
	 */
	LINEAR_LOG(Messages.getString("CalculationMethod.LinearLog"), //$NON-NLS-1$
			"<html>RR(X) = e<sup>&beta;(ln(X+1) - ln(X<small>0</small>+1))</sup></html>", CalculationMethodGroup.BETA_BASED_CALCULATION, false), //$NON-NLS-1$ //$NON-NLS-2

	// -- Household calculation

	HOUSEHOLD(Messages.getString("CalculationMethod.HouseholdAirPollution"), Messages.getString("CalculationMethod.FormulaAirPollution"), //$NON-NLS-1$ //$NON-NLS-2$
			CalculationMethodGroup.POPULATION_BASED_FIXED_RR, false),

	/**
	 * Forms its own group with an empty formula.
	 */
	CARCINOGENIC(Messages.getString("CalculationMethod.Carcinogenic"), "", CalculationMethodGroup.CARCINOGENIC, false), //$NON-NLS-1$ //$NON-NLS-2$

	// -- GEMM calcualtion
	GEMM(Messages.getString("CalculationMethod.GEMM"), "", CalculationMethodGroup.GEMM_CALCULATION, false);

	private String viewName;
	private CalculationMethodGroup group;
	private String formula;
	private boolean archived;

	/**
	 * The argument order is view name, formula, group, archived, which differs from the field
	 * order.
	 */
	CalculationMethod(final String viewName, final String formula, final CalculationMethodGroup group, boolean arch) {
		this.viewName = viewName;
		this.group = group;
		this.formula = formula;
		this.archived = arch;
	}
	
	public String getFormula() {
		return formula;
	}

	public CalculationMethodGroup getGroup() {
		return group;
	}

	public String getViewName() {
		return viewName;
	}

	/**
	 * Identity comparison is enough for enum constants; a null argument gives false.
	 */
	public boolean isInGroup(final CalculationMethodGroup group) {
		return this.group == group;
	}
	
	public boolean isArchived() {
		return this.archived;
	}

	/**
	 * Code that needs a stable key should use name(), because this returns localized text.
	 */
	@Override
	public String toString() {
		return getViewName();
	}

	/**
	 * There are five groups; each method constant belongs to exactly one.
	 */
	public enum CalculationMethodGroup {
		IER_LOOKUP, BETA_BASED_CALCULATION, POPULATION_BASED_FIXED_RR, CARCINOGENIC, GEMM_CALCULATION;
	}
}
