package unnamed;

import tobject.TResult;

/** Reads the storage a node occupies, by file space and pool. */
class ItemQuery {
    private final String node;
    private final DataSource service;

    ItemQuery(String node, DataSource service) {
        this.node = node;
        this.service = service;
    }

    TResult execute() throws ConfigException {
        return service.loadItems(node);
    }
}
