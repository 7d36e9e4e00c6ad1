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

/** The selected row of a panel, field by field; with a server, also the server's status record. */
class DetailsDialog extends BaseDialog {
    private final BasePanel panel;
    private final DataSource context;

    DetailsDialog(BasePanel panel) {
        this(panel, null);
    }

    DetailsDialog(BasePanel panel, DataSource context) {
        super("Details", 600, 450);
        this.panel = panel;
        this.context = context;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        TResult rows = new TResult();
        TObject row = panel.getSelected();
        if (row != null) {
            rows.add(row);
        }
        if (context != null) {
            try {
                rows.append(context.load());
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        }
        Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        text.setText(Ui.toText(rows));
        return area;
    }
}
