package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A titled box of label and value rows. */
public class LabelledField {
    public final Composite body;

    public LabelledField(Composite parent, String title, int columns) {
        body = SwtUtil.createGroup(parent, title, columns * 2);
    }

    /** A row of a label and its value. */
    public static void addRow(Composite parent, String label, String value) {
        new Label(parent, SWT.NONE).setText(label);
        Label valueLabel = new Label(parent, SWT.NONE);
        valueLabel.setText(value);
        valueLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
}
