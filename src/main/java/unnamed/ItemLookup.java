package unnamed;

import tobject.TResult;

/** Reads a node in full from the server. */
class ItemLookup {
    private final String node;
    private final DataSource service;

    ItemLookup(String node, DataSource service) {
        this.node = node;
        this.service = service;
    }

    TResult execute() throws ConfigException {
        return service.runCommand("query node " + node + " format=detailed");
    }
}
