package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/** A text that reacts to a click, shown with a hand cursor. */
public class ClickLabel {
    private final Label label;

    public ClickLabel(Composite parent, String text) {
        label = new Label(parent, SWT.NONE);
        label.setText(text);
        label.setCursor(parent.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
    }

    public void addListener(int eventType, Listener listener) {
        label.addListener(eventType, listener);
    }
}
