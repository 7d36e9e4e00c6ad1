package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import shop.BasePage2;
import shop.TextField;
import tobject.TObject;

/** The form of a settings record: its type, name and description. */
class ObjectSettings extends BasePage2 {
    private TextField type;
    private TextField name;
    private TextField description;

    ObjectSettings(TObject record) {
        super("Settings record");
        formData = record.clone();
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = new Composite(parent, SWT.NONE);
        grid.setLayout(new GridLayout(2, false));
        grid.setLayoutData(new GridData(GridData.FILL_BOTH));
        type = new TextField(grid, "Type", formData.get("TYPE"));
        name = new TextField(grid, "Name", formData.get("NAME"));
        description = new TextField(grid, "Description", formData.get("DESCRIPTION"));
    }

    @Override
    protected boolean collectValues(TObject record) {
        if (type.isEmpty() || name.isEmpty()) {
            setMessage("Please give a type and a name.");
            return false;
        }
        record.put("TYPE", type.getValue());
        record.put("NAME", name.getValue());
        record.put("DESCRIPTION", description.getValue());
        return true;
    }

    @Override
    protected boolean save() {
        formData.put("ID", AppBootstrap.appState.saveRecord(formData));
        return true;
    }

    /** The record as saved. */
    TObject getValues() {
        return getResult();
    }
}
