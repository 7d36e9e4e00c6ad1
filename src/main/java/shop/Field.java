package shop;

import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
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

    /** The width of the field in pixels, in a row of fields or in a grid. */
    public void setWidth(int width) {
        if (label.getParent().getLayout() instanceof RowLayout) {
            label.setLayoutData(new RowData(width, SWT.DEFAULT));
        } else {
            SwtUtil.setWidth(label, width);
        }
    }

    /** Shows the line in bold. */
    public Field bold() {
        FontData data = label.getFont().getFontData()[0];
        label.setFont(new Font(label.getDisplay(), data.getName(), data.getHeight(), SWT.BOLD));
        return this;
    }

    /** Lays out the line's parent again so that a line added late is shown. */
    public Field show() {
        label.getParent().layout(true, true);
        return this;
    }

    /** A caption and a yes/no value. */
    public Field(Composite parent, String caption, boolean value) {
        this(parent, caption, value ? "yes" : "no");
    }
}
