package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import app.AppBootstrap;
import app.login.UserSession;
import shop.BasePage2;
import tobject.TObject;

/** The form of a new permission record of RecordPage: the server, the node and the text; saved, the page reloads. */
class RecordEditor extends BasePage2 {
    final RecordPage page;
    private Combo source;
    private Text node;
    private Text text;

    RecordEditor(RecordPage page) {
        super("Permission");
        this.page = page;
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = new Composite(parent, SWT.NONE);
        grid.setLayout(new GridLayout(2, false));
        grid.setLayoutData(new GridData(GridData.FILL_BOTH));
        new Label(grid, SWT.NONE).setText("Server");
        source = new Combo(grid, SWT.READ_ONLY);
        UserSession.getInstance().getResults().getValues("NAME").forEach(source::add);
        new Label(grid, SWT.NONE).setText("Node");
        node = new Text(grid, SWT.BORDER);
        node.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(grid, SWT.NONE).setText("Text");
        text = new Text(grid, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    @Override
    protected boolean collectValues(TObject record) {
        if (source.getSelectionIndex() < 0 || node.getText().isBlank()) {
            setMessage("Please choose a server and give a node.");
            return false;
        }
        record.put("SOURCE", source.getText());
        record.put("NODE", node.getText().trim());
        record.put("USERNAME", UserSession.getCurrentName());
        record.put("TEXT", text.getText());
        return true;
    }

    @Override
    protected boolean save() {
        AppBootstrap.appState.savePermission(formData);
        page.refresh();
        return true;
    }
}
