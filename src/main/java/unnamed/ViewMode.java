package unnamed;

/** The server table a data source reads, named as the server names it. */
public enum ViewMode {
    PROXYNODE
}
