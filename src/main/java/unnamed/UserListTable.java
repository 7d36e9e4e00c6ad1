package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Ui;

/** A dialog with the full table of the server's administrators and their authorities. */
class UserListTable extends BaseDialog {
    private final DataSource service;

    UserListTable(UserProfilePage page, DataSource service) {
        super("Administrators", 900, 500);
        this.service = service;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        try {
            DeviceClassTable.showTable(area, service.runCommand("select * from admins"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return area;
    }
}
