package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

/** The selected row of a panel, field by field. */
class DetailsDialog extends BaseDialog {
    private final BasePanel panel;

    DetailsDialog(BasePanel panel) {
        super("Details", 600, 450);
        this.panel = panel;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        TResult rows = new TResult();
        TObject row = panel.getSelected();
        if (row != null) {
            rows.add(row);
        }
        Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        text.setText(Ui.toText(rows));
        return area;
    }
}
