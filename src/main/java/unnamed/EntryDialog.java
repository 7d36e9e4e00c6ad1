package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.Ui;

/** Registers a new client node on the server of a SearchPage2, then shows the page's rows again. */
class EntryDialog extends BaseDialog {
    private final SearchPage2 page;
    private final DataSource service;
    private Text name;
    private Text password;

    EntryDialog(SearchPage2 page, DataSource service) {
        super("New node", 450, 220);
        this.page = page;
        this.service = service;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText("Name");
        name = new Text(area, SWT.BORDER);
        name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(area, SWT.NONE).setText("Password");
        password = new Text(area, SWT.BORDER | SWT.PASSWORD);
        password.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return area;
    }

    @Override
    protected void okPressed() {
        try {
            service.execute("register node " + name.getText().trim() + " " + password.getText());
            page.refresh();
            super.okPressed();
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
