package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;
import tobject.TResult;

/** A dialog that shows the settings a clear is about to remove and asks to go on. */
class ClearDialog extends BaseDialog {
    final TResult result = new TResult();
    /** Whether the dialog asks for a confirmation before it closes with OK. */
    boolean confirm;

    ClearDialog(TObject config) {
        super("Clear", 700, 450);
        result.add(config.clone());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Text view = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        view.setLayoutData(new GridData(GridData.FILL_BOTH));
        view.setText(Repository.describe(result.first()));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, OK, "Clear", true);
        createButton(parent, CANCEL, "Cancel", false);
    }

    @Override
    protected void okPressed() {
        if (!confirm || shop.Ui.confirm("Clear these settings?")) {
            super.okPressed();
        }
    }

    /** Opens the dialog; true when the user chose to clear. */
    boolean openDialog() {
        return open() == OK;
    }

    /** The settings to clear. */
    TObject getValues() {
        return result.first();
    }
}
