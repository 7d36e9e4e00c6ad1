package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePage2;
import shop.TextField;
import shop.Ui;
import tobject.TObject;

/** A form that associates a node with a client schedule of a policy domain. */
class AddDialog extends BasePage2 {
    private TextField domain;
    private TextField schedule;
    private TextField node;

    AddDialog(DataSource dataSource) {
        super(dataSource);
        setTitle("New association");
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = shop.Widgets.createGrid(parent, 2);
        domain = new TextField(grid, "Policy domain", "", 30);
        schedule = new TextField(grid, "Schedule", "", 30);
        node = new TextField(grid, "Node", "", 64);
    }

    @Override
    protected boolean collectValues(TObject record) {
        if (!checkRequired(domain) || !checkRequired(schedule) || !checkRequired(node)) {
            return false;
        }
        record.put("DOMAIN_NAME", domain.getValue());
        record.put("SCHEDULE_NAME", schedule.getValue());
        record.put("NODE_NAME", node.getValue());
        return true;
    }

    @Override
    protected boolean save() {
        try {
            dataSource.runCommand("define association " + formData.get("DOMAIN_NAME") + " " + formData.get("SCHEDULE_NAME")
                    + " " + formData.get("NODE_NAME"));
            return true;
        } catch (ConfigException e) {
            return Ui.showError(e.getMessage());
        }
    }
}
