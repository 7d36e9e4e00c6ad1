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

    /** The field, built (the builder chains end here). */
    public Field create() {
        return this;
    }

    /** Shows the value after the caption. */
    public void setValue(Object value) {
        String text = label.getText();
        int end = text.indexOf(": ");
        label.setText((end < 0 ? text : text.substring(0, end)) + ": " + value);
        label.getParent().layout(true);
    }
}
