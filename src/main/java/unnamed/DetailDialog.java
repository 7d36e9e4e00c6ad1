package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import shop.Ui;

/** The status record of a server, field by field. */
class DetailDialog extends Dialog {
    private final DataSource service;

    DetailDialog(DataSource service, Shell parent) {
        super(parent);
        this.service = service;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(service.getName());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        try {
            text.setText(Ui.toText(service.load()));
        } catch (ConfigException e) {
            text.setText(e.getMessage());
        }
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
    }

    @Override
    protected Point getInitialSize() {
        return new Point(600, 450);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }
}
