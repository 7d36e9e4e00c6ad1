package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A caption and its value, side by side in a grid. */
public class LabelField {
    private final Label label;
    private final Label valueLabel;

    public LabelField(Composite parent, String caption, String value) {
        label = new Label(parent, SWT.NONE);
        label.setText(caption);
        valueLabel = new Label(parent, SWT.WRAP);
        valueLabel.setText(value == null ? "" : value);
        valueLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
}
