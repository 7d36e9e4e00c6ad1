package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePage2;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

/** Asks for a new script's name, description and first line, and defines it on the server. */
class ScriptQuery extends BasePage2 {
    private final DataSource service;
    private TextField name;
    private TextField description;
    private TextField command;

    ScriptQuery(DataSource service) {
        super("New script");
        this.service = service;
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = Widgets.createGrid(parent, 2);
        name = new TextField(grid, "Name", "");
        description = new TextField(grid, "Description", "");
        command = new TextField(grid, "Command", "");
    }

    @Override
    protected boolean collectValues(TObject record) {
        record.put("NAME", name.getValue().toUpperCase()).put("DESCRIPTION", description.getText()).put("COMMAND", command.getText());
        return true;
    }

    @Override
    protected boolean save() {
        try {
            new ScriptSaver(service, formData, false).save();
            return true;
        } catch (ConfigException e) {
            return Ui.showError(e.getMessage());
        }
    }
}
