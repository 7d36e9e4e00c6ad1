package unnamed;

import tobject.TObject;

/** Associates a node with a client schedule of a policy domain on the server. */
class CheckAvailabilityAction {
    private final DataSource source;
    private final String node;
    private final String domain;
    private final String schedule;

    CheckAvailabilityAction(DataSource source, String node, String domain, String schedule) {
        this.source = source;
        this.node = node;
        this.domain = domain;
        this.schedule = schedule;
    }

    /** Defines the association; true once it is done. */
    boolean execute() throws ConfigException {
        source.update("association", new TObject().put("DOMAIN_NAME", domain).put("SCHEDULE_NAME", schedule).put("NODES", node), true);
        return true;
    }
}
