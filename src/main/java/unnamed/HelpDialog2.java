package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Explains the pending results page: what its rows and actions are. */
class HelpDialog2 extends BaseDialog {

    HelpDialog2() {
        super("Help", 500, 300);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Label text = new Label(area, SWT.WRAP);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        text.setText("The list shows the pending results of this session. Select a row to see its details; "
                + "administrators can run the checks again or remove a result from the toolbar.");
        return area;
    }
}
