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

    /** Shows a new value after the caption. */
    public void setValue(Object value) {
        String text = label.getText();
        int colon = text.indexOf(": ");
        label.setText((colon < 0 ? text + ": " : text.substring(0, colon + 2)) + value);
    }

    /** A caption and a yes/no value. */
    public Field(Composite parent, String caption, boolean value) {
        this(parent, caption, value ? "yes" : "no");
    }

    /** Ends the building of the line; the line itself. */
    public Field create() {
        label.getParent().layout(true);
        return this;
    }
}
