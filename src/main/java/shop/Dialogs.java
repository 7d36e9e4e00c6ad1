package shop;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptExecutor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** Dialog helpers that have no twin in Widgets, Ui or SwtUtil. */
public class Dialogs {
    /** A push button as wide as that many characters; its caller gives it its text or image. */
    public static Button button(Composite parent, int widthInChars) {
        Button button = Widgets.createButton(parent);
        SwtUtil.setWidth(button, widthInChars * 7);
        return button;
    }

    /** Puts the text on the browser's clipboard. */
    public static void copyToClipboard(String text) {
        String quoted = "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "") + "'";
        RWT.getClient().getService(JavaScriptExecutor.class).execute("navigator.clipboard.writeText(" + quoted + ");");
    }
}
