package unnamed;

import shop.Ui;
import tobject.TObject;

/** Stores an association's record again on the server, once the user confirms it. */
class ConfirmOrderAction {
    private final DataSource source;
    private final TObject entry;

    ConfirmOrderAction(DataSource source, TObject entry) {
        this.source = source;
        this.entry = entry;
    }

    /** Asks, then updates the association; true when it was updated. */
    boolean execute() throws ConfigException {
        if (!Ui.confirm("Update the association of " + entry.get("NODE_NAME") + "?")) {
            return false;
        }
        source.update("association", entry, false);
        return true;
    }
}
