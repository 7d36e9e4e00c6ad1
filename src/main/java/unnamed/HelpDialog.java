package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Explains the path field of the account dialog: what may be entered there. */
class HelpDialog extends BaseDialog {

    HelpDialog() {
        super("Help", 500, 300);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Label text = new Label(area, SWT.WRAP);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        text.setText("Enter the path of the folder the account works in, as the server sees it. "
                + "Leave it empty to use the default folder.");
        return area;
    }
}
