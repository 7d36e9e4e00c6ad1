package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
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

    /** Shows the line in bold. */
    public Field bold() {
        FontData data = label.getFont().getFontData()[0];
        label.setFont(new Font(label.getDisplay(), data.getName(), data.getHeight(), SWT.BOLD));
        return this;
    }

    /** Shows a new value after the caption. */
    public void setValue(Object value) {
        String text = label.getText();
        int colon = text.indexOf(": ");
        label.setText((colon < 0 ? text : text.substring(0, colon)) + ": " + value);
    }
}
