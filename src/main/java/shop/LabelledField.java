package shop;

import org.eclipse.swt.widgets.Composite;

/** A titled box of label and value rows. */
public class LabelledField {
    public final Composite body;

    public LabelledField(Composite parent, String title, int columns) {
        body = SwtUtil.createGroup(parent, title, columns * 2);
    }

    /** A row of a label and its value. */
    public static LabelField addRow(Composite parent, String label, String value) {
        return new LabelField(parent, label, value);
    }

    /** The box's title area, where a click opens the page the box sums up. */
    public Composite getHeader() {
        return body;
    }
}
