package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Clears the hold of a retention set (release retset), after a confirmation. */
class ClearAction {
    private final DataSource service;
    private final TObject row;

    ClearAction(DataSource service, TObject row) {
        this.service = service;
        this.row = row;
    }

    /** The server's answer, or null when nothing was done. */
    TResult execute() {
        if (!Ui.confirm("Release the hold of retention set " + row.get("RETSET_ID") + "?")) {
            return null;
        }
        try {
            return service.runCommand("release retset " + row.get("RETSET_ID"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
