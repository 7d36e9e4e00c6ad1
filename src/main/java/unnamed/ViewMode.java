package unnamed;

/** What a data source shows, so that its cached rows for one view can be dropped. */
public enum ViewMode {
    SERVERGROUP, SCRIPTS, LINES, PROXYNODE, STATUS, OPTIONS, REMOTE, CLIENTOPTS
}
