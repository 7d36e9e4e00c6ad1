package unnamed;

/** The server queries a data source can select, named after the table each reads. */
public enum ActionIds {
    NODEGROUP, SERVERS
}
