/*
 * Three validating decimal fields, for a central value and its lower and upper bounds, read and
 * written as a ConfidenceValue. When the user edits a field, an AirQAnalysisChangeEvent is sent to
 * the registered listeners, naming CONF_MEAN, CONF_MIN or CONF_HIGH. isInputValid revalidates all
 * fields and, when order is enforced, requires low ≤ value ≤ high. With ignoreCentralValue set, it
 * requires low ≤ high instead, and the central field is hidden at the next repaint.
 */
package dorteZa.ui.components;

import dorteZa.ui.i18n.Messages;
import dorteZa.ui.listener.AirQAnalysisChangeEvent;
import dorteZa.ui.listener.AirQAnalysisChangeEventType;
import dorteZa.ui.listener.AirQAnalysisChangeListener;
import dorteZa.ui.listener.AirQAnalysisProperty;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.textfield.TextFieldChangeAdapter;
import net.zenbevel.gui.components.textfield.TextFieldChangeEvent;
import net.zenbevel.gui.components.textfield.TextFieldFactory;
import net.zenbevel.gui.components.textfield.ValidatingTextField;
import net.zenbevel.gui.components.textfield.validation.ValidationState;
import net.zenbevel.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.ConfidenceValue;

public class ConfidenceInputPanel extends JXPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Notified in registration order by fireChangeEvent.
     */
    private List<AirQAnalysisChangeListener> analysisChangeListenerList = new ArrayList<AirQAnalysisChangeListener>();

    private ValidatingTextField<Double> valueTF;
    private ValidatingTextField<Double> highTF;
    private ValidatingTextField<Double> lowTF;

    /**
     * When true, isInputValid also runs isOrderRespected; enforceOrder can change it later.
     */
    private boolean orderEnforced = false;

    /**
     * When true, the central field is hidden and skipped by the order check, which then compares
     * only the low and high fields.
     */
    private boolean ignoreCentralValue = false;

    /**
     * Substituted by getValue for any field whose text does not parse.
     */
    private double defaultValue = 0.0d;

    public ConfidenceInputPanel(boolean onlyPositiv, boolean orderEnforced, double defaultValue) {
        // Five columns: the value field, a label, the low field, a label and the high field. Each
        // field has a 40 px minimum and grows, and the gaps are 6 px and 4 px; the CC.xy columns
        // 1, 3, 5, 7 and 9 below rely on this.
        super(new FormLayout("fill:40px:grow, 6px, pref, 4px, fill:40px:grow, 6px, pref, 4px,fill:40px:grow", "fill:pref"));

        this.defaultValue = defaultValue;
        this.orderEnforced = orderEnforced;
        // The fields exist only after this call, so every other method assumes construction has
        // finished.
        initComponent(onlyPositiv);
    }

    public void setButtonsEnabled(boolean enabled) {
        valueTF.setEnabled(enabled);
        highTF.setEnabled(enabled);
        lowTF.setEnabled(enabled);
    }

    private void initComponent(boolean onlyPositiv) {
        this.setBackground(Color.WHITE);

        // All three fields are mandatory; onlyPositiv only adds the positive constraint to each of
        // them.
        if (onlyPositiv) {
            valueTF = TextFieldFactory
                    .create(ValidatorBuilder.<Double> doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()).positive()
                            .mandatory());

            highTF = TextFieldFactory.create(ValidatorBuilder.<Double> doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain())
                    .positive().mandatory());

            lowTF = TextFieldFactory.create(ValidatorBuilder.<Double> doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain())
                    .positive().mandatory());

        } else {
            valueTF = TextFieldFactory.create(ValidatorBuilder.<Double> doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain())
                    .mandatory());

            highTF = TextFieldFactory.create(ValidatorBuilder.<Double> doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain())
                    .mandatory());

            lowTF = TextFieldFactory.create(ValidatorBuilder.<Double> doubleNumber().format(AirQNumberFormats.getInstance().getGlobalNumberFormatPlain())
                    .mandatory());

        }

        // Fires only for changes made by the user, and the event is sent with a null source.
        valueTF.addChangeListener(new TextFieldChangeAdapter<Double>() {
            @Override
            public void textChangedByUser(TextFieldChangeEvent<Double> event) {
                fireChangeEvent(new AirQAnalysisChangeEvent(null, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.CONF_MEAN));
            }
        });

        highTF.addChangeListener(new TextFieldChangeAdapter<Double>() {
            @Override
            public void textChangedByUser(TextFieldChangeEvent<Double> event) {
                fireChangeEvent(new AirQAnalysisChangeEvent(null, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.CONF_HIGH));
            }
        });

        lowTF.addChangeListener(new TextFieldChangeAdapter<Double>() {
            @Override
            public void textChangedByUser(TextFieldChangeEvent<Double> event) {
                fireChangeEvent(new AirQAnalysisChangeEvent(null, AirQAnalysisChangeEventType.CHANGE, AirQAnalysisProperty.CONF_MIN));
            }
        });

        // The on-screen order is value, lower, upper, which differs from the order the fields are
        // declared in.
        add(valueTF.getComponent(), CC.xy(1, 1));
        add(new BasicLabel(Messages.getString("ConfidenceInputPanel.Lbl.Lower")), CC.xy(3, 1, CC.CENTER, CC.CENTER)); //$NON-NLS-1$
        add(lowTF.getComponent(), CC.xy(5, 1));
        add(new BasicLabel(Messages.getString("ConfidenceInputPanel.Lbl.Upper")), CC.xy(7, 1, CC.CENTER, CC.CENTER)); //$NON-NLS-1$
        add(highTF.getComponent(), CC.xy(9, 1));
    }

    public ConfidenceValue getValue() {
        ConfidenceValue value = new ConfidenceValue(0.0d, 0.0d, 0.0d);

        // A field whose text does not parse falls back to defaultValue. For example, with
        // defaultValue 0.0, an empty low field gives a confidence low of 0.0.
        value.setValue(valueTF.parseText() == null ? defaultValue : valueTF.parseText().doubleValue());
        value.setConfidenceLow(lowTF.parseText() == null ? defaultValue : lowTF.parseText().doubleValue());
        value.setConfidenceHigh(highTF.parseText() == null ? defaultValue : highTF.parseText().doubleValue());

        return value;
    }

    public boolean isInputValid() {
        // Revalidating first makes the isInputValid checks below reflect the current text.
        valueTF.revalidateInput();
        lowTF.revalidateInput();
        highTF.revalidateInput();

        // Any single invalid field fails the whole panel, whatever the order setting.
        if (!(valueTF.isInputValid() && lowTF.isInputValid() && highTF.isInputValid())) {
            return false;
        }

        if (orderEnforced) {
            return isOrderRespected();
        }
        return true;
    }

    public void setValue(ConfidenceValue value) {
        valueTF.setValue(value.getValue());
        highTF.setValue(value.getConfidenceHigh());
        lowTF.setValue(value.getConfidenceLow());
    }

    public void setValueLow(double valueLow) {
        this.lowTF.setValue(valueLow);
    }

    public void setValueMean(double valueMean) {
        this.valueTF.setValue(valueMean);
    }

    public void setValueHigh(double valueHigh) {
        this.highTF.setValue(valueHigh);
    }

    public void addChangeListener(AirQAnalysisChangeListener listener) {
        this.analysisChangeListenerList.add(listener);
    }

    public void removeChangeListener(AirQAnalysisChangeListener listener) {
        this.analysisChangeListenerList.remove(listener);
    }

    public void fireChangeEvent(AirQAnalysisChangeEvent event) {
        for (AirQAnalysisChangeListener listener : analysisChangeListenerList) {
            listener.airQAnalysisChanged(event);
        }
    }

    public void enforceOrder(boolean enforceOrder) {
        this.orderEnforced = enforceOrder;
    }

    public void setIgnoreCentralValue(boolean ignoreCentralValue) {
        this.ignoreCentralValue = ignoreCentralValue;
    }

    /**
     * A low-side violation records false but goes on, so the high side can also be marked. A
     * high-side violation returns at once.
     */
    private boolean isOrderRespected() {
        boolean flag = true;

        // check center value
        if (!ignoreCentralValue && !valueTF.isInputValid()) {
            return false;
        }

        // check low value
        if (lowTF.isEnabled() && (!lowTF.isInputValid() || (!ignoreCentralValue && lowTF.parseText() > valueTF.parseText()))) {
            valueTF.setValidationState(ValidationState.ERROR, Messages.getString("Helper.InvalidInput.TooSmall")); //$NON-NLS-1$
            lowTF.setValidationState(ValidationState.ERROR, Messages.getString("Helper.InvalidInput.TooBig")); //$NON-NLS-1$
            flag = false;
        }

        // check high value
        if (highTF.isEditable() && (!highTF.isInputValid() || (!ignoreCentralValue && highTF.parseText() < valueTF.parseText()))) {
            valueTF.setValidationState(ValidationState.ERROR, Messages.getString("Helper.InvalidInput.TooBig")); //$NON-NLS-1$
            highTF.setValidationState(ValidationState.ERROR, Messages.getString("Helper.InvalidInput.TooSmall")); //$NON-NLS-1$
            return false;
        }

        // Applies only when the central value is ignored. For example, low 4 with high 2 marks
        // both fields and fails.
        if (ignoreCentralValue && lowTF.isEnabled() && highTF.isEditable() && (!lowTF.isInputValid() || !highTF.isInputValid() || highTF.parseText() < lowTF.parseText())) {
            lowTF.setValidationState(ValidationState.ERROR, Messages.getString("Helper.InvalidInput.TooBig")); //$NON-NLS-1$
            highTF.setValidationState(ValidationState.ERROR, Messages.getString("Helper.InvalidInput.TooSmall")); //$NON-NLS-1$
            return false;
        }

        return flag;

    }

    @Override
    public void repaint() {
        // The null check is needed because setBackground in initComponent can trigger a repaint
        // before the fields exist. Because visibility is set here, a change made through
        // setIgnoreCentralValue shows only at the next repaint.
        if (valueTF != null) {
            valueTF.setVisible(!ignoreCentralValue);
        }
        super.repaint();
    }
}
