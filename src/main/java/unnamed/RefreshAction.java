package unnamed;

import tobject.TResult;

/** Reads the administrators from the server again. */
class RefreshAction {
    private final DataSource service;

    RefreshAction(DataSource service) {
        this.service = service;
    }

    TResult run() throws ConfigException {
        return service.query();
    }
}
