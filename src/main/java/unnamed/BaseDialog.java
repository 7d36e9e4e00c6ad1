package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** A resizable dialog of a given title and size whose content a subclass builds in createDialogArea; it has a close button. */
public abstract class BaseDialog extends Dialog {
    private final String title;
    protected int width;
    protected int height;

    protected BaseDialog(String title, int width, int height) {
        super(Display.getCurrent().getActiveShell());
        this.title = title;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }

    @Override
    protected Point getInitialSize() {
        return new Point(width, height);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
    }
}
