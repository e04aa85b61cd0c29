/*
 * A labelled input panel with two validating double fields that share one layout cell, one for an
 * absolute number and one for a percentage, and only one of them shows at a time. Two icon
 * buttons, also shown one at a time, switch between the fields. The isAbsolutSelected flag records
 * which field is shown and decides what parseText and isInputValid read. The percentage field
 * holds the value times 100: setValue(false, v) stores v*100 and parseText divides by 100. Every
 * constructor creates both fields before calling initComponents, which needs them to exist.
 */
package net.zenbevel.gui.components.controls;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;

import net.zenbevel.gui.components.textfield.TextFieldChangeListener;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.Validator;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;
import net.zenbevel.gui.i18n.Messages;

import org.jdesktop.swingx.JXPanel;

public class RelativeAndAbsolutValueInputTF extends JXPanel {

    private static final long serialVersionUID = 796738792940498700L;

    /**
     * Fired only when the user switches mode with the buttons; setAbsolutSelected changes the mode
     * without firing it.
     */
    public static final String PROP_ABSOLUTSELECTED = "prop_absolutSelected";

    private BasicLabel label;

    /**
     * Defaults, replaced by the five-argument constructor before initComponents scales them to
     * 16x16 for the buttons.
     */
    private BasicIcon absolutIcon = BasicIcon.create("img/symbol_hash48x48.png");
    private BasicIcon percentIcon = BasicIcon.create("img/symbol_percent48x48.png");

    /**
     * The button showing the absolute icon is visible in absolute mode and switches to percent;
     * the other button shows the percent icon, is visible in relative mode and switches back.
     */
    private IconButton switchToRelaticButton;
    private IconButton switchToAbsolutButton;

    private ValidatingTextField<Double> absolutValueTF;
    private ValidatingTextField<Double> realtiveValueTF;

    /**
     * Stored only; it records the bound last passed to excludeMinimumSetAbsoluteMaximum, or
     * POSITIVE_INFINITY. The field validators are set separately.
     */
    private double maximum;

    /**
     * Read by removeAbsoluteMaximum when it rebuilds the validators, so it keeps the lower bound
     * set by excludeMinimumSetAbsoluteMaximum.
     */
    private double minimum = 0;

    /**
     * Starts true to match initComponents, which hides the relative field.
     */
    private boolean isAbsolutSelected = true;

    public RelativeAndAbsolutValueInputTF(String labelText) {
        label = new BasicLabel(labelText);
        // Both fields reject negative or empty input; unlike the format constructor, this one puts
        // no 100 cap on the percentage field.
        absolutValueTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().minimum(0d).mandatory());
        realtiveValueTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().minimum(0d)
            .mandatory());

        initComponents();
    }

    public RelativeAndAbsolutValueInputTF(String labelText, NumberFormat absolutNumberFormal, NumberFormat relativeNumberFormal) {
        label = new BasicLabel(labelText);
        absolutValueTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(absolutNumberFormal).minimum(0d)
            .mandatory());
        // The percentage field is limited to 0 to 100.
        realtiveValueTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(relativeNumberFormal).minimum(0d).maximum(100d)
            .mandatory());

        initComponents();
    }

    public RelativeAndAbsolutValueInputTF(String labelText, Validator<Double> absolutNumberValidator, Validator<Double> relativeNumberValidator) {
        label = new BasicLabel(labelText);
        absolutValueTF = TextFieldFactory.create(absolutNumberValidator);
        realtiveValueTF = TextFieldFactory.create(relativeNumberValidator);

        initComponents();
    }

    public RelativeAndAbsolutValueInputTF(String labelText, Validator<Double> absolutNumberValidator, Validator<Double> relativeNumberValidator,
            BasicIcon absolutIcon, BasicIcon percentIcon) {
        label = new BasicLabel(labelText);
        this.absolutIcon = absolutIcon;
        this.percentIcon = percentIcon;

        absolutValueTF = TextFieldFactory.create(absolutNumberValidator);
        realtiveValueTF = TextFieldFactory.create(relativeNumberValidator);

        initComponents();
    }

    private void initComponents() {
        // Columns are the label, a gap, two button columns of which only one holds a visible
        // button, another gap, and a growing column that both fields share.
        setLayout(new FormLayout("fill:pref, 5px, pref,pref, 5px, fill:pref:grow", // columns
            "pref")); // rows

        setMaximum(Double.POSITIVE_INFINITY);
        this.switchToAbsolutButton = new IconButton(Messages.getString("RelativeAndAbsolutValueInputTF.Switch"), percentIcon.scaleTo(16, 16),
            percentIcon.scaleTo(16, 16));
        this.switchToAbsolutButton.setAction(new AbstractAction() {
            private static final long serialVersionUID = 6457544777855498458L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The guard stops a repeated click from firing the property change or changing the
                // layout again.
                if (!isAbsolutSelected) {
                    absolutValueTF.getComponent().setVisible(true);
                    realtiveValueTF.getComponent().setVisible(false);
                    switchToRelaticButton.setVisible(true);
                    switchToAbsolutButton.setVisible(false);

                    isAbsolutSelected = true;

                    // Old false, new true; the change is only reported when the two values differ.
                    RelativeAndAbsolutValueInputTF.this.firePropertyChange(PROP_ABSOLUTSELECTED, false, true);

                    // Needed so the layout is recomputed after the two components in the shared
                    // cell swap visibility.
                    revalidate();
                }
            }
        });
        this.switchToRelaticButton = new IconButton(Messages.getString("RelativeAndAbsolutValueInputTF.Switch"), absolutIcon.scaleTo(16, 16),
            absolutIcon.scaleTo(16, 16));
        this.switchToRelaticButton.setAction(new AbstractAction() {
            private static final long serialVersionUID = 6457544777855498458L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (isAbsolutSelected) {
                    absolutValueTF.getComponent().setVisible(false);
                    realtiveValueTF.getComponent().setVisible(true);

                    isAbsolutSelected = false;

                    switchToRelaticButton.setVisible(false);
                    switchToAbsolutButton.setVisible(true);

                    RelativeAndAbsolutValueInputTF.this.firePropertyChange(PROP_ABSOLUTSELECTED, true, false);

                    revalidate();
                }
            }
        });

        // Initial mode is absolute: hide the percentage field and the button that switches back to
        // absolute.
        realtiveValueTF.getComponent().setVisible(false);
        switchToAbsolutButton.setVisible(false);

        // Both fields start at 0, which passes the minimum(0) validators of the first two
        // constructors.
        absolutValueTF.setValue(0d);
        realtiveValueTF.setValue(0d);

        this.add(label, CC.xy(1, 1));
        this.add(switchToRelaticButton, CC.xy(3, 1));
        this.add(switchToAbsolutButton, CC.xy(4, 1));
        this.add(absolutValueTF.getComponent(), CC.xy(6, 1));
        // Same cell as the absolute field; visibility alone decides which one is seen.
        this.add(realtiveValueTF.getComponent(), CC.xy(6, 1));
    }

    /**
     * Replaces both validators, passing the minimum as lower bound and also to exclude. The
     * absolute field is capped at maximum and the percentage field at 100. The bounds are then
     * stored, for example (0, 500) stores minimum 0 and maximum 500.
     */
    public void excludeMinimumSetAbsoluteMaximum(double minimum, double maximum) {
        absolutValueTF.setValidator(ValidatorBuilder.doubleNumber().minimum(minimum).exclude(minimum).maximum(maximum).mandatory());
        realtiveValueTF.setValidator(ValidatorBuilder.doubleNumber().minimum(minimum).exclude(minimum).maximum(100d).mandatory());

        setMaximum(maximum);
        setMinimum(minimum);
    }

    /**
     * Rebuilds both validators from the stored minimum (0 unless excludeMinimumSetAbsoluteMaximum
     * ran) with no upper bound, which also drops the percentage field's 100 cap.
     */
    public void removeAbsoluteMaximum() {
        absolutValueTF.setValidator(ValidatorBuilder.doubleNumber().minimum(minimum).exclude(minimum).mandatory());
        realtiveValueTF.setValidator(ValidatorBuilder.doubleNumber().minimum(minimum).exclude(minimum).mandatory());

        setMaximum(Double.POSITIVE_INFINITY);
    }

    public void setLabelText(String text) {
        this.label.setText(text);
    }

    public boolean isAbsolutSelected() {
        return isAbsolutSelected;
    }

    /**
     * Sets the same visibility as the button actions, even if that mode is already on, but fires
     * no property change and does not call revalidate.
     */
    public void setAbsolutSelected(boolean absolutSelected) {
        if (absolutSelected) {
            absolutValueTF.getComponent().setVisible(true);
            realtiveValueTF.getComponent().setVisible(false);
            switchToRelaticButton.setVisible(true);
            switchToAbsolutButton.setVisible(false);

            isAbsolutSelected = true;
        } else {
            absolutValueTF.getComponent().setVisible(false);
            realtiveValueTF.getComponent().setVisible(true);

            isAbsolutSelected = false;

            switchToRelaticButton.setVisible(false);
            switchToAbsolutButton.setVisible(true);
        }
    }

    /**
     * The same listener goes on both fields, so it hears edits in either mode.
     */
    public void addChangeListener(TextFieldChangeListener<Double> listener) {
        absolutValueTF.addChangeListener(listener);
        realtiveValueTF.addChangeListener(listener);
    }

    public void removeChangeListener(TextFieldChangeListener<Double> listener) {
        absolutValueTF.removeChangeListener(listener);
        realtiveValueTF.removeChangeListener(listener);
    }

    /**
     * A percentage is returned as a fraction, so percentage text 25 gives 0.25, while absolute
     * text is returned as is.
     */
    public double parseText() {
        return isAbsolutSelected ? (absolutValueTF.parseText().doubleValue()) : (realtiveValueTF.parseText().doubleValue() / 100);
    }

    /**
     * Reads the chosen field whether or not it is the one shown.
     */
    public double parseText(boolean absolut) {
        return absolut ? (absolutValueTF.parseText().doubleValue()) : (realtiveValueTF.parseText().doubleValue() / 100);
    }

    /**
     * The inverse of parseText(boolean): 0.25 for the percentage field is stored as 25. The shown
     * mode does not change.
     */
    public void setValue(boolean absolut, double value) {
        if (absolut) {
            absolutValueTF.setValue(value);
        } else {
            realtiveValueTF.setValue(value * 100d);
        }
    }

    /**
     * Disabling both buttons locks the current mode.
     */
    public void setSwitchButtonEnabled(boolean enabled) {
        switchToAbsolutButton.setEnabled(enabled);
        switchToRelaticButton.setEnabled(enabled);
    }

    /**
     * Only the visible field's input counts.
     */
    public boolean isInputValid() {
        return isAbsolutSelected ? absolutValueTF.isInputValid() : realtiveValueTF.isInputValid();
    }

    public boolean isInputValid(boolean absolut) {
        return absolut ? absolutValueTF.isInputValid() : realtiveValueTF.isInputValid();
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }
}
