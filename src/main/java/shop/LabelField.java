package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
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

    // ---------- issue 11 ----------

    public LabelField(Composite parent, String caption, Boolean flag) {
        this(parent, caption, Boolean.TRUE.equals(flag) ? "Yes" : "No");
    }

    /** The value's label. */
    public Control getControl() {
        return value;
    }

    /** Shows the value in bold. */
    public LabelField emphasize() {
        SwtUtil.setFontStyle(value, SWT.BOLD);
        return this;
    }
}
