package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/** A labelled one-line text input of a maximum length, hidden as a password where asked. */
public class LabelField2 extends FormField {
    private final Composite parent;
    private final String label;
    private final String value;
    private final int maxLength;
    private final boolean password;
    private Text text;

    public LabelField2(Composite parent, String label, String value, int maxLength, boolean password) {
        this.parent = parent;
        this.label = label;
        this.value = value;
        this.maxLength = maxLength;
        this.password = password;
    }

    public LabelField2(Composite parent, String label, String value, int maxLength) {
        this(parent, label, value, maxLength, false);
    }

    /** Creates the label and the input. */
    public LabelField2 build() {
        new Label(parent, SWT.NONE).setText(label);
        text = new Text(parent, SWT.BORDER | (password ? SWT.PASSWORD : SWT.NONE));
        text.setTextLimit(maxLength);
        text.setText(value == null ? "" : value);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return this;
    }

    public String getText() {
        return text.getText();
    }

    public void addListener(int eventType, Listener listener) {
        text.addListener(eventType, listener);
    }

    /** Marks the field as one that must be filled: an empty field shows the hint "required". */
    public LabelField2 required() {
        if (text == null) {
            build();
        }
        text.setMessage("required");
        return this;
    }

    /** The text entered (the given value while the field is not built). */
    @Override
    public String getValue() {
        return text == null ? value : text.getText();
    }

    /** The text field, built on first use. */
    @Override
    public org.eclipse.swt.widgets.Control getControl() {
        if (text == null) {
            build();
        }
        return text;
    }
}
