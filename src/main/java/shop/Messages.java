package shop;

import org.eclipse.swt.widgets.Label;

/** Status lines; the other messages are Ui's. */
public class Messages {
    /** Shows the text in a status label. */
    public static void setStatus(Label statusBar, String text) {
        statusBar.setText(text);
        statusBar.getParent().layout();
    }
}
