package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.layout.GridData;

/** A caption and its value, side by side in a grid of two columns. */
public class LabelField {
    private final Composite parent;
    private final Label label;
    private final Label valueLabel;

    public LabelField(Composite parent, String caption) {
        this(parent, caption, "");
    }

    public LabelField(Composite parent, String caption, String value) {
        this.parent = parent;
        label = new Label(parent, SWT.NONE);
        label.setText(caption);
        valueLabel = new Label(parent, SWT.NONE);
        valueLabel.setText(value == null ? "" : value);
    }

    public LabelField(Composite parent, String caption, Boolean value) {
        this(parent, caption, Boolean.TRUE.equals(value) ? "Yes" : "No");
    }

    public Label getValueLabel() {
        return valueLabel;
    }

    public void setTooltip(String text) {
        label.setToolTipText(text);
        valueLabel.setToolTipText(text);
    }

    /** Ends the field: lays out its parent so that it shows at once. */
    public LabelField create() {
        parent.layout(true, true);
        return this;
    }

    public Control getControl() {
        return valueLabel;
    }

    /** Shows the value in bold. */
    public LabelField emphasize() {
        SwtUtil.setFontStyle(valueLabel, SWT.BOLD);
        return this;
    }

    /** Lets the value take the free width of its row. */
    public LabelField expand() {
        valueLabel.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_HORIZONTAL));
        return this;
    }

    /** Shows a unit or other text after the value. */
    public LabelField setSuffix(String suffix) {
        valueLabel.setText(valueLabel.getText() + suffix);
        return this;
    }
}
