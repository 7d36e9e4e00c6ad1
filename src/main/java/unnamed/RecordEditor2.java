package unnamed;

import tobject.TResult;

/** Registers a new administrator: asks for the name and the password, then registers it on the server. */
class RecordEditor2 {
    private final DataSource service;

    RecordEditor2(DataSource service) {
        this.service = service;
    }

    /** The server's answer, or null when cancelled. */
    TResult run() throws ConfigException {
        InputPanel name = new InputPanel("");
        name.setTitle("New administrator");
        name.setMessage("Name");
        if (!name.open()) {
            return null;
        }
        InputPanel password = new InputPanel("");
        password.setTitle("New administrator");
        password.setMessage("Password");
        if (!password.open()) {
            return null;
        }
        return service.runCommand("register admin " + name.trimmedValue() + " " + password.trimmedValue());
    }
}
