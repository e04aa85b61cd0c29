package net.zenbevel.gui.components.textfield;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.standard.DateChooser;
import net.zenbevel.gui.components.textfield.validation.DateValidator;
import net.zenbevel.gui.components.textfield.validation.FormatValidator;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.Validator;
import net.zenbevel.gui.i18n.Messages;

/**
 * Implementation of a Input component for set a date value. <br>
 * Input is validated on the fly and a small ToolTip indicates validation
 * results. <br>
 * Special style suggests invalid values and {@link DateChooser} dialogue can be
 * used to enter date comfortable. <br>
 * 
 * Component is used by creating with
 * {@link TextFieldFactory#calendar(FormatValidator)} and initialisation with
 * {@link DateValidator}. To allow a single access a {@link DateChooser} button
 * is added, parallel special input format may be used by
 * {@linkplain #setChooserFormat(SimpleDateFormat)} <br>
 * 
 */
public class CalendarTextFieldImpl extends ValidatingTextFieldImpl<Date>
		implements CalendarTextField {

	/** Button to open dateChooser dialogue */
	private IconButton calButton;

	/** Format used by the dataChooser */
	private SimpleDateFormat format;

	/** Format used to parse current text */
	private FormatValidator<SimpleDateFormat, Date> validator;

	private static final long serialVersionUID = 2266728898031126504L;

	/**
	 * Initialize with a format validator with default format
	 * {@link DateValidator#defaultFormat()}
	 * 
	 * @param validator
	 *            format validator to use
	 */
	protected CalendarTextFieldImpl(
			FormatValidator<SimpleDateFormat, Date> validator) {
		// The superclass constructor cannot set the private validator field of this class, so it
		// is assigned here.
		super(validator);
		// Resolves to the FormatValidator overload by the static argument type, not to the
		// overload that always throws.
		setValidator(validator);
	}

	/**
	 * Adds calendar button to component
	 */
	@Override
	protected void initMore() {
		// init without chooser format, the validator's format is used
		this.format = null;

		// Create Date Chooser Button
		BasicIcon cal = BasicIcon.create("img/date_smal.png");
		calButton = new IconButton(Messages
				.getString("CalendarTextFieldImpl.KalenderAnzeigen"), //$NON-NLS-1$
				cal, null);
		calButton.setIcon(cal);
		calButton.setRolloverIcon(cal);
		calButton.setMargin(new Insets(0, 0, 0, 0));
		calButton.setIconTextGap(0);
		calButton.setContentAreaFilled(false);
		calButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				DateChooser dc = new DateChooser();
				// May be null for empty or invalid input; the chooser then opens on the current
				// date.
				Date date = parseText();
				// The validator is read on each click, so a later setValidator call changes the
				// chooser format unless a chooser format was set. A chooser format must produce
				// text the validator's format can parse.
				dc.setDateFormat(format != null ? format : validator
						.getFormat());
				if (null == date) {
					date = new Date();
				}
				dc.setDate(date);
				// The chooser pops up next to the calendar button and is given the input field.
				dc.showDateChooser(calButton, inputTf);
			}
		});
		add(calButton, BorderLayout.EAST);
	}

	/**
	 * Sets new format validator. This calls
	 * {@link ValidatingTextFieldImpl#setValidator(FormatValidator)}
	 * 
	 * @param validator
	 *            Format validator to use
	 * @return state of current Input
	 */
	public ValidationState setValidator(
			FormatValidator<SimpleDateFormat, Date> validator) {
		// Assigned before delegating, so anything run by the superclass call already sees the new
		// format.
		this.validator = validator;
		return super.setValidator(validator);
	}

	/**
	 * Is not supported
	 * 
	 * @throws UnsupportedOperationException
	 *             always
	 * @param validator
	 *            will be unsed
	 */
	@Override
	public ValidationState setValidator(final Validator<Date> validator) {
		// Only a FormatValidator supplies the SimpleDateFormat the chooser needs, so a plain
		// validator is never accepted.
		throw new UnsupportedOperationException(
				"Only validators with date format supported");
	}

	/**
	 * Set the format to use to parse input from dateChooser. Note that this
	 * format must be exactly equal, if not it may result in unparseable
	 * exception.<br>
	 * To reset format to validator use {@code null}
	 * 
	 * @param format
	 *            Format to use {@code null} to reset
	 */
	public void setChooserFormat(SimpleDateFormat format) {
		// Null makes the button fall back to the current validator's format on the next click.
		this.format = format;
	}

}
