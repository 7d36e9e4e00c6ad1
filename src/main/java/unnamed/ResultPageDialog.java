package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.Ui;

/** The rows a ResultFilterPage shows now, field by field, under the name of their server. */
class ResultPageDialog extends BaseDialog {
    private final ResultFilterPage page;
    private final DataSource dataSource;

    ResultPageDialog(ResultFilterPage page, DataSource dataSource) {
        super("Results", 700, 500);
        this.page = page;
        this.dataSource = dataSource;
    }

    void show() {
        open();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        new Label(area, SWT.NONE).setText(dataSource.getSession().get("NAME") + ": " + page.getResult().rowCount());
        Text rows = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        rows.setLayoutData(new GridData(GridData.FILL_BOTH));
        rows.setText(Ui.toText(page.getResult()));
        return area;
    }
}
