/*
 * Lists four concentration units. Each has a full name, a simple name and a formula string, read
 * from the message bundle under fixed keys.
 */
package org.evlazo.dorteza.model.entities;

import org.evlazo.dorteza.i18n.Messages;

/**
 * Units of Measurement enumeration
 * 
 */
public enum UnitOfMeasure {

	/**
	 * The strings are looked up once, when the enum class initializes; later calls to Messages do
	 * not refresh them.
	 */
	MGPM3(Messages.getString("UnitOfMeasure.mpqmFull"), Messages.getString("UnitOfMeasure.mpqmSimple"), Messages.getString("UnitOfMeasure.mpqm")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	NGPM3(Messages.getString("UnitOfMeasure.npqmFull"), Messages.getString("UnitOfMeasure.npqmSimple"), Messages.getString("UnitOfMeasure.npqm")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	PPB(Messages.getString("UnitOfMeasure.ppbfullString"), Messages.getString("UnitOfMeasure.ppbSimple"), Messages.getString("UnitOfMeasure.ppb")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	MMGPM3(Messages.getString("UnitOfMeasure.mmpqmFull"), Messages.getString("UnitOfMeasure.mmpqmSimple"), Messages.getString("UnitOfMeasure.mmpqm")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private String fullname;
	private String simplename;
	private String formula;

	private UnitOfMeasure(String fullname, String simplename, String formula) {
		this.setFullname(fullname);
		this.setSimplename(simplename);
		this.setFormula(formula);
	}

	public String getFullname() {
		return fullname;
	}

	/**
	 * Enum constants are shared, so these setters change the text for every user of the constant
	 * in the running JVM.
	 */
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getSimplename() {
		return simplename;
	}

	public void setSimplename(String simplename) {
		this.simplename = simplename;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;

	}
}
