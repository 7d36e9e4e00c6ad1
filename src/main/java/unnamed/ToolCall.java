package unnamed;

import tobject.TObject;

/** Reads one retention set in full from the server. */
class ToolCall {
    private final DataSource service;
    private final String id;

    ToolCall(DataSource service, String id) {
        this.service = service;
        this.id = id;
    }

    TObject execute() throws ConfigException {
        return service.runCommand("query retset " + id + " format=detailed").first();
    }
}
