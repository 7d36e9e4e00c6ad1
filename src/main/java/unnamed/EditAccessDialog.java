package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.AppBootstrap;
import shop.BasePage2;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

/** The form of an access list: its name, type and value. */
class EditAccessDialog extends BasePage2 {
    private final TResult types = AppBootstrap.appState.getAccessTypes();
    private TextField name;
    private Combo type;
    private TextField value;

    EditAccessDialog(TObject list) {
        super("Access list");
        formData = list.clone();
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = new Composite(parent, SWT.NONE);
        grid.setLayout(new GridLayout(2, false));
        grid.setLayoutData(new GridData(GridData.FILL_BOTH));
        name = new TextField(grid, "Name", formData.get("NAME"));
        new Label(grid, SWT.NONE).setText("Type");
        type = new Combo(grid, SWT.READ_ONLY);
        types.getValues("NAME").forEach(type::add);
        type.select(Math.max(0, types.getValues("ID").indexOf(formData.get("TYPE"))));
        value = new TextField(grid, "Value", formData.get("VALUE"));
    }

    @Override
    protected boolean collectValues(TObject record) {
        if (name.isEmpty() || type.getSelectionIndex() < 0) {
            setMessage("Please give a name and a type.");
            return false;
        }
        record.put("NAME", name.getValue());
        record.put("TYPE", types.getValues("ID").get(type.getSelectionIndex()));
        record.put("VALUE", value.getValue());
        return true;
    }

    @Override
    protected boolean save() {
        formData.put("ID", AppBootstrap.appState.saveAccessList(formData));
        return true;
    }
}
