package unnamed;

import shop.Ui;
import tobject.TObject;

/** Removes the administrator of a row from the server. */
class UserDeleter {
    private final TObject record;
    private final DataSource service;

    UserDeleter(TObject record, DataSource service) {
        this.record = record;
        this.service = service;
    }

    /** True when the administrator was removed. */
    boolean execute() {
        if (!Ui.confirm("Remove the administrator " + record.get("ADMIN_NAME") + "?")) {
            return false;
        }
        try {
            service.deleteUserProfile(record.get("ADMIN_NAME"), record.get("SYSTEM_PRIV"));
            return true;
        } catch (ConfigException e) {
            return Ui.showError(e.getMessage());
        }
    }
}
