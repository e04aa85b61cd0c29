package net.zenbevel.gui.components.textfield;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.IconButton;
import net.zenbevel.gui.components.textfield.validation.FormatValidator;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.Validator;
import net.zenbevel.gui.i18n.Messages;

/**
 * Implementation of a Input component for set a numeric value. <br>
 * Input is validated on the fly and a small ToolTip indicates validation
 * results.<br>
 * Special style suggests invalid values and Up/Down buttons can be used to jump
 * to next numbers.<br>
 * 
 * 
 * Component is used by creating with
 * {@link TextFieldFactory#spinner(FormatValidator)}. To allow a single access
 * two up/down buttons adds/subtracts {@linkplain #step step size} to current
 * number. <br>
 * {@linkplain #setStep(Number) Step size} must match precision of the validator
 * decimals to separate values accurately. <br>
 * 
 * 
 * @param <T>
 *            to calculate with
 */
public class SpinnerTextFieldImpl<T extends Number> extends
		ValidatingTextFieldImpl<T> implements SpinnerTextField<T> {

	/** Up arrow icon */
	private BasicIcon up;
	/** Down arrow icon */
	private BasicIcon down;
	/** Button to add text step */
	private IconButton addBtn;
	/** Button to subtract text step */
	private IconButton subtractBtn;

	/** Step to add to or subtract from input */
	private BigDecimal step;
	/** Format used to parse current value */
	private FormatValidator<NumberFormat, T> validator;

	/** Current input minus step, {@code null} if not valid */
	private String below;
	/** Current input plus step, {@code null} if not valid */
	private String above;

	private static final long serialVersionUID = 2266728898031126504L;

	/**
	 * Initialise component with validator.
	 * 
	 * @param validator
	 *            to use / set
	 */
	protected SpinnerTextFieldImpl(FormatValidator<NumberFormat, T> validator) {

		// The superclass constructor cannot set the private validator field of this class.
		super(validator);
		// Resolves to the FormatValidator overload, not the overload that always throws.
		setValidator(validator);
	}

	/**
	 * Adds up/down buttons to component
	 */
	@Override
	protected void initMore() {

		// Set default step 1
		this.step = new BigDecimal(1);

		// Create arrow icons
		recalculateButtons();

		addBtn = new IconButton(Messages
				.getString("SpinnerTextFieldImpl.Erh\ufffdhen"), up, null); //$NON-NLS-1$
		addBtn.setIcon(up);
		addBtn.setMargin(new Insets(0, 0, 0, 0));
		addBtn.setIconTextGap(0);
		addBtn.setContentAreaFilled(false);
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// above is null for invalid input or when the next value fails validation, so a
				// click then does nothing.
				if (above != null) {
					// Sets the text as a user change, so listeners get textChangedByUser.
					setTextUser(above);
				}
			}
		});
		subtractBtn = new IconButton(Messages
				.getString("SpinnerTextFieldImpl.Senken"), down, null); //$NON-NLS-1$
		subtractBtn.setIcon(down);
		subtractBtn.setMargin(new Insets(0, 0, 0, 0));
		subtractBtn.setIconTextGap(0);
		subtractBtn.setContentAreaFilled(false);
		subtractBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (below != null) {
					// Same rule as adding: a null below makes the click do nothing.
					setTextUser(below);
				}
			}
		});

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setOpaque(false);
		buttonPanel.add(addBtn, BorderLayout.NORTH);
		buttonPanel.add(subtractBtn, BorderLayout.SOUTH);
		add(buttonPanel, BorderLayout.EAST);

		// Recomputes up and down whenever the input field changes size.
		inputTf.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				recalculateButtons();
			}
		});
	}

	/**
	 * Adapt button size due to input height.
	 */
	private void recalculateButtons() {
		// get user input field height
		final int height = inputTf.getPreferredSize().height / 2;
		// Half the preferred height of the input, so the two stacked arrows together match it: a
		// height of 20 gives 10 px each.
		up = BasicIcon.create("img/navigate_open.png").scaleToHeigth(height);
		down = BasicIcon.create("img/navigate_close.png").scaleToHeigth(height);
	}

	/**
	 * Recalculate the numbers to add/sub with given step size and check if they
	 * are still valid. If not, disable associated button (add/sub).
	 */
	@Override
	protected void moreTextChanged() {
		if (isInputValid()) {

			// get input text and calculate value adding/subtracting step size
			T input = parseText();
			// BigDecimal built from toString avoids binary rounding: 0.1 plus step 0.2 gives
			// exactly 0.3, not 0.30000000000000004. The format may still round away a step finer
			// than its decimals.
			above = validator.getFormat().format(
					new BigDecimal(input.toString()).add(step));
			// clear if escapes border
			if (!validator.parse(above).isParseValid()) {
				above = null;
			}
			// enable button only when something to add
			if (above != null) {
				addBtn.setEnabled(true);
			} else {
				addBtn.setEnabled(false);
			}

			below = validator.getFormat().format(
					new BigDecimal(input.toString()).subtract(step));
			// clear if escapes border
			if (!validator.parse(below).isParseValid()) {
				below = null;
			}
			// enable button only when something to subtract
			if (below != null) {
				subtractBtn.setEnabled(true);
			} else {
				subtractBtn.setEnabled(false);
			}
		} else {
			// Invalid input leaves nothing to step from, so both directions are cleared.
			above = null;
			below = null;
			addBtn.setEnabled(false);
			subtractBtn.setEnabled(false);
		}
		// The tooltip shows the value a click would set; null removes it.
		addBtn.setToolTipText(above);
		subtractBtn.setToolTipText(below);
	}

	/**
	 * Sets new format validator and parser. This calls
	 * {@link ValidatingTextFieldImpl#setValidator(FormatValidator)}
	 * 
	 * @param validator
	 *            Format validator and parser to use
	 * @return state of current Input
	 */
	public ValidationState setValidator(FormatValidator<NumberFormat, T> validator) {
		this.validator = validator;
		return super.setValidator(validator);
	}

	/**
	 * Is not supported
	 * 
	 * @throws UnsupportedOperationException
	 *             always
	 * @param validator
	 *            will be unused
	 */
	@Override
	public ValidationState setValidator(Validator<T> validator) {
		throw new UnsupportedOperationException(
				"Only validators with parsers supported");
	}

	/**
	 * Set step size used to add or subtract
	 * 
	 * @param step
	 *            the value to set, will be parsed with {@link #toString()}
	 *            method to {@link BigDecimal}.
	 */
	public void setStep(T step) {
		// toString keeps the decimal as written: Double 0.1 becomes exactly 0.1. A null step
		// throws NullPointerException; NaN or Infinity throws NumberFormatException.
		this.step = new BigDecimal(step.toString());
	}
}
