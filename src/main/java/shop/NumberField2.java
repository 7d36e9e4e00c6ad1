package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;

/**
 * A number spinner with its label and unit; where a special value is given (e.g. a "no limit" word), a check box
 * with that text stands beside it and, when checked, the field's value is that word instead of the number.
 */
public class NumberField2 extends FormField {
    private final Spinner spinner;
    private final Button special;
    private final String specialValue;

    public NumberField2(Composite parent, String label, String value, String unit, String specialValue, int min, int max,
            String hint) {
        new Label(parent, SWT.NONE).setText(label);
        Composite row = Widgets.createGrid(parent, 3);
        this.specialValue = specialValue == null ? "" : specialValue;
        spinner = new Spinner(row, SWT.BORDER);
        spinner.setValues(spinner.getSelection(), min, max, spinner.getDigits(), spinner.getIncrement(),
                spinner.getPageIncrement());
        new Label(row, SWT.NONE).setText(unit == null ? "" : unit);
        special = this.specialValue.isEmpty() ? null : new Button(row, SWT.CHECK);
        if (special != null) {
            special.setText(this.specialValue);
            special.addListener(SWT.Selection, (Listener & Serializable) e -> spinner.setEnabled(!special.getSelection()));
        }
        if (hint != null && !hint.isEmpty()) {
            spinner.setToolTipText(hint);
        }
        String text = value == null ? "" : value.trim();
        if (special != null && text.equalsIgnoreCase(this.specialValue)) {
            special.setSelection(true);
            spinner.setEnabled(false);
        } else if (text.matches("-?\\d+")) {
            spinner.setSelection(Integer.parseInt(text));
        } else {
            spinner.setSelection(min);
        }
    }

    public NumberField2(Composite parent, String label, String value, String unit, String specialValue, int min, int max) {
        this(parent, label, value, unit, specialValue, min, max, "");
    }

    /** The number, or the special value when it is checked. */
    @Override
    public Object getValue() {
        if (special != null && special.getSelection()) {
            return specialValue;
        }
        return spinner.getSelection();
    }

    /** The value as text. */
    public String getText() {
        return getValue().toString();
    }

    public void setValue(int value) {
        spinner.setSelection(value);
    }

    public void setWidth(int width) {
        spinner.setLayoutData(new GridData(width, SWT.DEFAULT));
    }

    public Spinner getSpinner() {
        return spinner;
    }

    @Override
    public Control getControl() {
        return spinner;
    }

    /** The height of the field in text lines. */
    public void setRows(int rows) {
        GridData data = new GridData();
        data.heightHint = rows * spinner.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        spinner.setLayoutData(data);
    }

    /** The number chosen, whatever the check box says. */
    public int getNumber() {
        return spinner.getSelection();
    }

    public void setStep(int step) {
        spinner.setIncrement(step);
    }
}
