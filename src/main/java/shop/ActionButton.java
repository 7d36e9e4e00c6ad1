package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/** A push button. */
public class ActionButton {
    private final Button button;

    public ActionButton(Composite parent, String text) {
        button = new Button(parent, SWT.PUSH);
        button.setText(text);
    }

    public void addHandler(int eventType, Listener listener) {
        button.addListener(eventType, listener);
    }
}
