package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A line of text: a caption, or a caption and its value. */
public class Field {
    private final Label label;
    private String caption;

    public Field(Composite parent, String caption) {
        label = new Label(parent, SWT.NONE);
        label.setText(caption);
        this.caption = caption;
    }

    public Field(Composite parent, String caption, String value) {
        this(parent, caption + ": " + value);
        this.caption = caption;
    }

    public Label label() {
        return label;
    }

    // ---------- added for the list panels of issue 14 ----------

    /** Ends the building; the field itself. */
    public Field create() {
        return this;
    }

    public void setWidth(int width) {
        SwtUtil.setWidth(label, width);
    }

    /** Shows the value after the caption. */
    public void setValue(Object value) {
        label.setText(caption + ": " + value);
        label.getParent().layout();
    }
}
