/*
 * Date-valued validating field with an extra validator overload for format-based validators and a
 * separate format for its calendar chooser.
 */
package net.zenbevel.gui.components.textfield;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.zenbevel.gui.components.textfield.validation.FormatValidator;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.Validator;

public interface CalendarTextField extends ValidatingTextField<Date> {

	/**
	 * Overload for format-based date validators, returning the resulting ValidationState.
	 */
	public ValidationState setValidator(final FormatValidator<SimpleDateFormat, Date> validator);
	
	public void setChooserFormat(SimpleDateFormat calendarFormat);
	
	@Override
	public ValidationState setValidator(final Validator<Date> validator);
	
}
