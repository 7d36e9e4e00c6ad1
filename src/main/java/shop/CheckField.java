package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/** A check box with its label. */
public class CheckField {
    private final Button button;

    public CheckField(Composite parent, String label, boolean checked) {
        button = new Button(parent, SWT.CHECK);
        button.setText(label);
        button.setSelection(checked);
    }

    public boolean isChecked() {
        return button.getSelection();
    }

    public void addListener(int eventType, Listener listener) {
        button.addListener(eventType, listener);
    }

    public void setValue(Boolean checked) {
        button.setSelection(checked);
    }

    /** The state written as the choice says (e.g. yes/no). */
    public String getValue(app.Choice choice) {
        return choice.format(isChecked());
    }
}
