package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import app.AppBootstrap;
import shop.BasePage2;
import tobject.TObject;

/** The form of a settings record: its type, name and description. */
class ObjectSettings extends BasePage2 {
    private Text type;
    private Text name;
    private Text description;

    ObjectSettings(TObject record) {
        super("Settings record");
        formData = record.clone();
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = new Composite(parent, SWT.NONE);
        grid.setLayout(new GridLayout(2, false));
        grid.setLayoutData(new GridData(GridData.FILL_BOTH));
        type = addText(grid, "Type", formData.get("TYPE"));
        name = addText(grid, "Name", formData.get("NAME"));
        description = addText(grid, "Description", formData.get("DESCRIPTION"));
    }

    private static Text addText(Composite grid, String caption, String text) {
        new Label(grid, SWT.NONE).setText(caption);
        Text field = new Text(grid, SWT.BORDER);
        field.setText(text);
        field.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return field;
    }

    @Override
    protected boolean collectValues(TObject record) {
        if (type.getText().isBlank() || name.getText().isBlank()) {
            setMessage("Please give a type and a name.");
            return false;
        }
        record.put("TYPE", type.getText().trim());
        record.put("NAME", name.getText().trim());
        record.put("DESCRIPTION", description.getText().trim());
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
