package net.zenbevel.gui.components.textfield;

import java.text.NumberFormat;

import net.zenbevel.gui.components.textfield.validation.FormatValidator;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.Validator;

/**
 * Interface for numerical input with two up/down buttons to add/subtract a
 * given size. <br>
 * Input is validated on the fly and a small ToolTip indicates validation
 * results.
 * 
 * 
 * @param <T>
 *            Typ to set and get
 */
public interface SpinnerTextField<T extends Number> extends
		ValidatingTextField<T> {

	/**
	 * Set a {@link FormatValidator<NumberFormat, T>} to validate
	 * {@link TextFeld} input
	 * 
	 * @param validator
	 *            format validator and parser to use
	 * @return state of current Input
	 */
	public ValidationState setValidator(
			FormatValidator<NumberFormat, T> validator);

	/**
	 * Does not support this type of {@link Validator}
	 */
	@Override
	public ValidationState setValidator(Validator<T> validator);

	/**
	 * Set step size the up and down buttons can really add or subtract. Uses
	 * {@link BigDecimal(String)} to be able in all cases to add/subtract double
	 * as well as float values. Passed value will be parse with
	 * {@code toString()} to {@code BigDecimal}
	 * 
	 * @param toAdd
	 *            value to add to or subtracted from actual input
	 */
	public void setStep(T toAdd);

}
