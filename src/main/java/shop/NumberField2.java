package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** A number typed as text with its label and unit, kept within a range; an empty value means none. */
public class NumberField2 extends FormField {
    private final Text text;
    private final int min;
    private final int max;

    public NumberField2(Composite parent, String label, String value, String unit, String hint, int min, int max, String tooltip) {
        this.min = min;
        this.max = max;
        new Label(parent, SWT.NONE).setText(label);
        Composite row = Widgets.createGrid(parent, 2);
        text = new Text(row, SWT.BORDER | SWT.RIGHT);
        text.setLayoutData(new GridData(60, SWT.DEFAULT));
        text.setText(value == null ? "" : value);
        text.setMessage(hint == null ? "" : hint);
        text.setToolTipText(tooltip == null || tooltip.isEmpty() ? min + " - " + max : tooltip);
        new Label(row, SWT.NONE).setText(unit == null ? "" : unit);
    }

    public NumberField2(Composite parent, String label, String value, String unit, String hint, int min, int max) {
        this(parent, label, value, unit, hint, min, max, "");
    }

    /** The number typed, or the empty text when none is. */
    @Override
    public String getValue() {
        return text.getText().trim();
    }

    /** Whether the text is empty or a whole number within the range. */
    public boolean isValid() {
        String value = getValue();
        if (value.isEmpty()) {
            return true;
        }
        try {
            int number = Integer.parseInt(value);
            return number >= min && number <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public Control getControl() {
        return text;
    }
}
