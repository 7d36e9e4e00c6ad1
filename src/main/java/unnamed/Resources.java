package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Edits an administrator's contact: asks for the new text, then updates the administrator on the server. */
class Resources {
    private final TObject record;
    private final DataSource service;

    Resources(TObject record, DataSource service) {
        this.record = record;
        this.service = service;
    }

    /** The server's answer, or null when nothing was changed. */
    TResult run() {
        InputPanel input = new InputPanel(record.get("CONTACT"));
        input.setTitle("Administrator " + record.get("ADMIN_NAME"));
        input.setMessage("Contact");
        if (!input.open()) {
            return null;
        }
        try {
            return service.runCommand("update admin " + record.get("ADMIN_NAME") + " contact=" + DataSource.quote(input.trimmedValue()));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
