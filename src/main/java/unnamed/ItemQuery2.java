package unnamed;

import tobject.TResult;

/** Reads a storage pool in full from the server. */
class ItemQuery2 {
    private final DataSource service;
    private final String pool;

    ItemQuery2(DataSource service, String pool) {
        this.service = service;
        this.pool = pool;
    }

    TResult execute() throws ConfigException {
        return service.runCommand("query stgpool " + (pool.isEmpty() ? "*" : pool) + " format=detailed");
    }
}
