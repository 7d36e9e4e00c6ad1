package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import app.AppBootstrap;
import shop.BasePage2;
import tobject.TObject;
import tobject.TResult;

/** The form of an access list: its name, type and value. */
class EditAccessDialog extends BasePage2 {
    private final TResult types = AppBootstrap.appState.getAccessTypes();
    private Text name;
    private Combo type;
    private Text value;

    EditAccessDialog(TObject list) {
        super("Access list");
        formData = list.clone();
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = new Composite(parent, SWT.NONE);
        grid.setLayout(new GridLayout(2, false));
        grid.setLayoutData(new GridData(GridData.FILL_BOTH));
        name = addText(grid, "Name", formData.get("NAME"));
        new Label(grid, SWT.NONE).setText("Type");
        type = new Combo(grid, SWT.READ_ONLY);
        types.getValues("NAME").forEach(type::add);
        type.select(Math.max(0, types.getValues("ID").indexOf(formData.get("TYPE"))));
        value = addText(grid, "Value", formData.get("VALUE"));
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
        if (name.getText().isBlank() || type.getSelectionIndex() < 0) {
            setMessage("Please give a name and a type.");
            return false;
        }
        record.put("NAME", name.getText().trim());
        record.put("TYPE", types.getValues("ID").get(type.getSelectionIndex()));
        record.put("VALUE", value.getText().trim());
        return true;
    }

    @Override
    protected boolean save() {
        formData.put("ID", AppBootstrap.appState.saveAccessList(formData));
        return true;
    }
}
