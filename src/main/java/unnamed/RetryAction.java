package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Runs the retention rule of the selected retention set again, so that a failed set is made anew. */
class RetryAction {
    private final DataSource service;
    private final SettingsPanel6 panel;

    RetryAction(DataSource service, SettingsPanel6 panel) {
        this.service = service;
        this.panel = panel;
    }

    /** The server's answer, or null when nothing was done. */
    TResult execute() {
        TObject row = panel.getSelected();
        if (row == null) {
            return null;
        }
        try {
            return service.runCommand("start retrule " + row.get("RULE_NAME"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
