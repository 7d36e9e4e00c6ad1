package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import shop.BasePage2;
import shop.ComboField;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

/** Asks for a new server group's name, description and first member, and defines it on the server. */
class ServerGroupQuery extends BasePage2 {
    private final DataSource service;
    private final TResult servers;
    private TextField name;
    private TextField description;
    private ComboField member;

    /** Reads the servers that can be members. */
    ServerGroupQuery(DataSource service) throws ConfigException {
        super("New server group");
        this.service = service;
        this.servers = service.execute("select server_name from servers");
    }

    @Override
    protected void createContents(Composite parent) {
        Composite grid = Widgets.createGrid(parent, 2);
        name = new TextField(grid, "Name", "");
        description = new TextField(grid, "Description", "");
        ArrayList<String> members = new ArrayList<>();
        members.add("");
        members.addAll(servers.getValues("SERVER_NAME"));
        member = new ComboField(grid, "Member", members, "");
    }

    @Override
    protected boolean collectValues(TObject record) {
        record.put("GROUP_NAME", name.getValue().toUpperCase()).put("DESCRIPTION", description.getText());
        return true;
    }

    @Override
    protected boolean save() {
        try {
            service.execute("define servergroup " + formData.get("GROUP_NAME") + " description=" + DataSource.quote(formData.get("DESCRIPTION")));
            if (!member.getValue().isEmpty()) {
                service.execute("define grpmember " + formData.get("GROUP_NAME") + " " + member.getValue());
            }
            service.invalidate(ViewMode.SERVERGROUP);
            return true;
        } catch (ConfigException e) {
            return Ui.showError(e.getMessage());
        }
    }
}
