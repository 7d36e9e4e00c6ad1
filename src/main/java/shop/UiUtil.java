package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/** Message boxes that have no twin in Ui. */
public class UiUtil {

    public static void showWarning(String message) {
        MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "Warning", message);
    }
}
