package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A line of text: a caption, or a caption and its value. */
public class Field {
    private final Label label;

    public Field(Composite parent, String caption) {
        label = new Label(parent, SWT.NONE);
        label.setText(caption);
    }

    public Field(Composite parent, String caption, String value) {
        this(parent, caption + ": " + value);
    }

    public Label label() {
        return label;
    }

    /** Lays out the line's parent again so that a line added late is shown. */
    public Field show() {
        label.getParent().layout(true, true);
        return this;
    }
}
