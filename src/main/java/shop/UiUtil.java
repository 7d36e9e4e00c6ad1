package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** Message boxes that have no twin in Ui. */
public class UiUtil {

    public static void showWarning(String message) {
        MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "Warning", message);
    }

    /** A bold heading over the whole width of a grid. */
    public static void addHeading(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        SwtUtil.setFontStyle(label, SWT.BOLD);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, parent.getLayout() instanceof org.eclipse.swt.layout.GridLayout ? ((org.eclipse.swt.layout.GridLayout) parent.getLayout()).numColumns : 1, 1));
    }
}
