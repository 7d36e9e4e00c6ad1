package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

import shop.BasePanel;
import shop.Ui;

/** Searches the server's activity log of the last day for a text the user gives, and shows the entries. */
class SearchTask {
    private final BasePanel panel;
    private final DataSource service;

    SearchTask(BasePanel panel, DataSource service) {
        this.panel = panel;
        this.service = service;
    }

    void start() {
        InputDialog input = new InputDialog(panel.getShell(), "Search", "Text in the activity log", "", null);
        if (input.open() != Window.OK) {
            return;
        }
        try {
            DeviceClassTable.showRows("Search", service.runCommand("select date_time, message from actlog where "
                    + "date_time>current_timestamp-1 days and message like " + DataSource.literal("%" + input.getValue() + "%")));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
