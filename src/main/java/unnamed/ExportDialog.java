package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import shop.Ui;
import tobject.TResult;

/** The server's status record as text, to copy out of a dialog. */
class ExportDialog extends BaseDialog {
    private final TResult status;

    ExportDialog(DataSource source) throws ConfigException {
        super("Export of " + source.getName(), 700, 500);
        status = source.runCommand("select * from status");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        text.setText(Ui.toText(status));
        return area;
    }
}
