package unnamed;

import shop.Ui;
import tobject.TObject;

/** Reads the server's status record. */
class SettingsQuery {
    private final DataSource service;
    private TObject result = new TObject();

    SettingsQuery(DataSource service) {
        this.service = service;
    }

    /** True when the server answered with its status. */
    boolean execute() {
        try {
            result = service.runCommand("select * from status").first();
            return result != TObject.EMPTY;
        } catch (ConfigException e) {
            return Ui.showError(e.getMessage());
        }
    }

    TObject getResult() {
        return result;
    }
}
