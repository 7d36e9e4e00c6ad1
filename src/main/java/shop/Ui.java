package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/** Messages and questions to the user, and margins and heights of controls. */
public class Ui {
    /** Shows the error; false, so that a check can return it. */
    public static boolean showError(String message) {
        MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", message);
        return false;
    }

    public static void showInfo(String message) {
        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Information", message);
    }

    public static boolean confirm(String message) {
        return confirm("Confirm", message);
    }

    public static boolean confirm(String title, String message) {
        return MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), title, message);
    }

    /** Sets the top and side margins of a composite's grid. */
    public static void setMargins(Composite composite, int top, int side) {
        GridLayout layout = (GridLayout) composite.getLayout();
        layout.marginTop = top;
        layout.marginLeft = side;
        layout.marginRight = side;
    }

    public static void setHeight(Control control, int height) {
        GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
        data.heightHint = height;
        control.setLayoutData(data);
    }

    /** The rows as text: each field as "name: value" on a line, a blank line between rows. */
    public static String toText(TResult rows) {
        StringBuilder text = new StringBuilder();
        for (TObject row : rows) {
            row.forEach(entry -> text.append(FieldValue.display(entry.getKey())).append(": ").append(entry.getValue().value).append('\n'));
            text.append('\n');
        }
        return text.toString().trim();
    }
}
