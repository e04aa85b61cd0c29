package net.zenbevel.gui.components.textfield;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.zenbevel.gui.components.textfield.validation.FormatValidator;
import net.zenbevel.gui.components.textfield.validation.Validator;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

/**
 * Simple factory for new {@link ValidatingTextField} components.
 * 
 */
public class TextFieldFactory {

	/**
	 * Create a new {@link ValidatingTextField} and initialize with specified
	 * {@link Validator}
	 * 
	 * @param v
	 *            to use with text
	 * @return new created text field implementation
	 * @see ValidatingTextFieldImpl
	 */
	public static <T> ValidatingTextField<T> create(Validator<T> v) {
		// The plain field takes any Validator, unlike spinner and calendar.
		return new ValidatingTextFieldImpl<T>(v);
	}

	/**
	 * Create {@link AutocompletingValidatingTextField} from
	 * {@link AutocompletingValidatingTextFieldImpl} initialized with specified
	 * {@link Validator}.
	 * 
	 * @param v
	 *            to use for validation
	 * @return new created {@link AutocompletingValidatingTextField} using specified
	 * @see AutocompletingValidatingTextFieldImpl
	 */
	public static <T> AutocompletingValidatingTextField<T> autocomplete(Validator<T> v) {
		return new AutocompletingValidatingTextFieldImpl<T>(v);
	}

	/**
	 * Create a new Numerical Spinner Input Field.
	 * 
	 * @param v
	 *            to use validate and parse
	 * @return new created {@link SpinnerTextField}
	 * @see SpinnerTextFieldImpl
	 */
	public static <T extends Number> SpinnerTextField<T> spinner(FormatValidator<NumberFormat, T> v) {
		// Needs a FormatValidator because the spinner formats its stepped values with the
		// validator's NumberFormat.
		return new SpinnerTextFieldImpl<T>(v);
	}

	/**
	 * Create a new Password Input Field.
	 * 
	 * @param v
	 *            to use validate input later on
	 * @return new created {@link PasswordTextField}
	 * @see PasswordTextFieldImpl
	 */
	public static PasswordTextField password(Validator<String> v) {
		// The field starts masked with '*' as echo char.
		return new PasswordTextFieldImpl(v);
	}

	/**
	 * Create a new Calendar Input Field.
	 * 
	 * @param v
	 *            to use validate with
	 * @return new created CalendarTextField
	 * @see CalendarTextFieldImpl
	 */
	public static CalendarTextField calendar(FormatValidator<SimpleDateFormat, Date> v) {
		// Needs a FormatValidator because the chooser falls back to the validator's
		// SimpleDateFormat.
		return new CalendarTextFieldImpl(v);
	}

	/**
	 * Create a new {@link ValidatingTextField} and initialize with
	 * {@link ValidatorBuilder#notValidating()}<br>
	 * 
	 * @return new created text field
	 */
	public static ValidatingTextField<String> notValidating() {
		// Typed as String, since the notValidating builder result is passed to a String field.
		return new ValidatingTextFieldImpl<String>(ValidatorBuilder.notValidating());
	}

	/**
	 * Set a mandatory double validator on {@link ValidatingTextField} which accepts number only when
	 * between {@code min} and {@code max} and <strong>not zero</strong>.
	 * 
	 * @param v
	 *            to set validator to
	 * @param min
	 *            to use as lower bound
	 * @param max
	 *            to use as upper bound
	 * @param numberFormatter
	 *            to setup correct double value
	 */
	public static void setMinimumAndMaximum(ValidatingTextField<Double> v, Double min, Double max, NumberFormat numberFormatter) {
		// Replaces any previous validator on v. Zero is excluded even when it lies between min and
		// max, for example with min -5 and max 5.
		v.setValidator(ValidatorBuilder.doubleNumber().format(numberFormatter).minimum(min).exclude(0D).maximum(max).mandatory());
	}
}
