package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/** A whole-number spinner with its label and an optional unit after it. */
public class NumberField extends FormField {
    private final Spinner spinner;

    public NumberField(Composite parent, String label, int value, int min, int max, String unit) {
        if (label != null) {
            new Label(parent, SWT.NONE).setText(label);
        }
        Composite row = Widgets.createGrid(parent, 2);
        spinner = new Spinner(row, SWT.BORDER);
        spinner.setValues(value, min, max, spinner.getDigits(), spinner.getIncrement(), spinner.getPageIncrement());
        new Label(row, SWT.NONE).setText(unit == null ? "" : unit);
    }

    public NumberField(Composite parent, String label, int value, int min, int max) {
        this(parent, label, value, min, max, "");
    }

    public NumberField(Composite parent, int value, int min, int max) {
        this(parent, null, value, min, max, "");
    }

    /** The number chosen, as an Integer. */
    public Object getValue() {
        return spinner.getSelection();
    }

    public void setEnabled(boolean enabled) {
        spinner.setEnabled(enabled);
    }

    @Override
    public org.eclipse.swt.widgets.Control getControl() {
        return spinner;
    }

    /** Whether the number is switched on (the spinner is enabled). */
    public boolean isChecked() {
        return spinner.isEnabled();
    }
}
