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

import tobject.TObject;

/**
 * A counter shared by the whole application (static get/set), and the base of the small
 * OK/Cancel dialogs: a subclass builds its fields in createDialog and commits them in operations.
 */
public abstract class Counter {
    private static int count;

    public static int get() {
        return count;
    }

    public static void set(int value) {
        count = value;
    }

    /** Values the dialog collects. */
    protected TObject data = new TObject();
    private String title;
    private String message;
    private Label messageLabel;
    private boolean resizable = true;
    private int width = SWT.DEFAULT;
    private DialogWindow dialog;

    protected Counter() {
        this("");
    }

    protected Counter(String title) {
        this.title = title;
    }

    /** Builds the dialog's fields. */
    public abstract void createDialog(Composite parent);

    /** Commits the dialog's values; the dialog closes when this returns true. */
    protected abstract boolean operations();

    public void setTitle(String title) {
        this.title = title;
        if (dialog != null && dialog.getShell() != null) {
            dialog.getShell().setText(title);
        }
    }

    /** The line of text above the fields. */
    public void setMessage(String message) {
        this.message = message;
        if (messageLabel != null && !messageLabel.isDisposed()) {
            messageLabel.setText(message);
        }
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Whether a field was created for this dialog. */
    protected boolean isActive(Object field) {
        return field != null;
    }

    /** Whether a required field holds a value; tells the user otherwise. */
    protected boolean validate(LabelField2 field) {
        return isFilled(field.getText());
    }

    /** Whether a required field holds a value; tells the user otherwise. */
    protected boolean validate(TextField field) {
        return isFilled(field.getValue());
    }

    /** Whether an entry is chosen in a required filter; tells the user otherwise. */
    protected boolean validate(Filter field) {
        return isFilled(field.isEmpty() ? "" : field.getText());
    }

    private boolean isFilled(String text) {
        if (text == null || text.isBlank()) {
            return Ui.showError("Please fill in all required fields.");
        }
        return true;
    }

    /** Acts as if the button of this id was pressed (0 is OK). */
    protected void buttonPressed(int buttonId) {
        dialog.press(buttonId);
    }

    /** Opens the dialog and waits; true when the user confirmed it. */
    public boolean open() {
        dialog = new DialogWindow();
        return dialog.open() == org.eclipse.jface.window.Window.OK;
    }

    /** The JFace dialog that shows this one. */
    private class DialogWindow extends Dialog {
        DialogWindow() {
            super(Display.getCurrent().getActiveShell());
            setShellStyle(getShellStyle() | style);
        }

        void press(int buttonId) {
            buttonPressed(buttonId);
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(title);
        }

        @Override
        protected boolean isResizable() {
            return resizable;
        }

        @Override
        protected Point getInitialSize() {
            Point size = super.getInitialSize();
            return width == SWT.DEFAULT ? size : new Point(width, size.y);
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            if (message != null) {
                messageLabel = new Label(area, SWT.WRAP);
                messageLabel.setText(message);
                messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            }
            createDialog(area);
            return area;
        }

        @Override
        protected void okPressed() {
            if (operations()) {
                super.okPressed();
            }
        }
    }

    /** Counts the rows of an operation's result. */
    public static void record(tobject.TResult result) {
        if (result != null) {
            result.forEach(row -> count++);
        }
    }

    /** Counts down the rows of an operation's result. */
    public static void release(tobject.TResult result) {
        if (result != null) {
            result.forEach(row -> count--);
        }
    }

    private int style;

    /** Adds shell style bits (SWT.MAX, ...) to the dialog's window. */
    public void setStyle(int style) {
        this.style = style;
    }
}
