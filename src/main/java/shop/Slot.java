package shop;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog with a title, a description, the controls a subclass builds and a message line; OK closes it once
 * validate() agrees. Also the slot mode the application runs in.
 */
public abstract class Slot extends Dialog {
    private static final int MODE = 1;

    private final String title;
    private String description = "";
    private String message = "";
    private int width = 500;
    private Label messageLabel;

    protected Slot(String title) {
        super(Display.getCurrent().getActiveShell());
        this.title = title;
    }

    public static int getMode() {
        return MODE;
    }

    /** Builds the dialog's controls. */
    protected abstract void createControls(Composite parent);

    /** Whether the values may be taken; OK closes the dialog only then. */
    protected boolean validate() {
        return true;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        if (!description.isEmpty()) {
            new Label(area, SWT.WRAP).setText(description);
        }
        createControls(area);
        messageLabel = new Label(area, SWT.WRAP);
        messageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        messageLabel.setForeground(ColorPalette.RED.toColor());
        messageLabel.setText(message);
        return area;
    }

    @Override
    protected void okPressed() {
        if (validate()) {
            super.okPressed();
        }
    }

    @Override
    protected Point getInitialSize() {
        return new Point(width, super.getInitialSize().y);
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    protected void setMessage(String message) {
        this.message = message;
        if (messageLabel != null && !messageLabel.isDisposed()) {
            messageLabel.setText(message);
        }
    }
}
