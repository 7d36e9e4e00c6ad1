package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A caption and its value, as two cells of the parent's grid. */
public class LabelField {
    private final Label label;
    private final Label value;

    public LabelField(Composite parent, String caption, String text) {
        label = new Label(parent, SWT.NONE);
        label.setText(caption + ":");
        value = new Label(parent, SWT.NONE);
        value.setText(text == null ? "" : text);
        value.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    /** Shows the value in bold. */
    public LabelField emphasize() {
        org.eclipse.swt.graphics.FontData font = value.getFont().getFontData()[0];
        value.setFont(new org.eclipse.swt.graphics.Font(value.getDisplay(), font.getName(), font.getHeight(), SWT.BOLD));
        return this;
    }

    /** The value's label. */
    public Label getControl() {
        return value;
    }
}
