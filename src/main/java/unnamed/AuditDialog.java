package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Ui;

/** The server's activity log of the last day, in a dialog opened from its status view. */
class AuditDialog extends BaseDialog {
    private final DetailsPanel panel;

    AuditDialog(DetailsPanel panel) {
        super("Activity log", 1000, 600);
        this.panel = panel;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        try {
            DeviceClassTable.showTable(area, panel.getDataSource().runCommand(
                    "select date_time, msgno, severity, message from actlog where date_time>current_timestamp - 24 hours"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return area;
    }
}
