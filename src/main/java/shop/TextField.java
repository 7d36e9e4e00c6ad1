package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** A one-line text input with its label. */
public class TextField extends FormField {
    private final Text text;

    public TextField(Composite parent, String label, String value, int maxLength) {
        new Label(parent, SWT.NONE).setText(label);
        text = new Text(parent, SWT.BORDER | SWT.SINGLE);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text.setTextLimit(maxLength);
        text.setText(value == null ? "" : value);
    }

    public TextField(Composite parent, String label, String value) {
        this(parent, label, value, Text.LIMIT);
    }

    @Override
    public String getValue() {
        return text.getText().trim();
    }

    public void setValue(Object value) {
        text.setText(value == null ? "" : value.toString());
    }

    @Override
    public Control getControl() {
        return text;
    }

    /** Marks the field as one that must be filled: an empty field shows the hint "required". */
    public TextField required() {
        required = true;
        text.setMessage("required");
        return this;
    }

    private boolean required;

    /** Whether the field was marked as one that must be filled. */
    public boolean isRequired() {
        return required;
    }

    /** The text as typed. */
    public String getText() {
        return text.getText();
    }

    public void setFocus() {
        text.setFocus();
    }

    /** Lets the user change the text. */
    public TextField makeEditable() {
        text.setEditable(true);
        return this;
    }

    public void setToolTip(String text) {
        this.text.setToolTipText(text);
    }

    /** The grey text the empty field shows. */
    public void setHint(String hint) {
        text.setMessage(hint);
    }

    /** Sets the grey hint and gives the field. */
    public TextField withHint(String hint) {
        setHint(hint);
        return this;
    }

    /** Puts the cursor into the field and gives the field. */
    public TextField withFocus() {
        text.setFocus();
        return this;
    }

    /** A field without a caption (an empty first cell keeps the grid's columns). */
    public TextField(Composite parent, String value, int maxLength) {
        this(parent, "", value, maxLength);
    }

    /** Makes the input as narrow as a short value needs. */
    public void setCompact() {
        GridData data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        data.widthHint = 60;
        text.setLayoutData(data);
    }
}
