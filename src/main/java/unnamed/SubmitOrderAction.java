package unnamed;

import shop.Counter;

/** Static guard of the parameter form: its counters are there, so the form counts every time it is built. */
class SubmitOrderAction {
    private static final Counter[] counters = new Counter[0];

    static Counter[] getCounters() {
        return counters;
    }


    private DataSource source;
    private tobject.TObject entry;

    SubmitOrderAction(DataSource source, tobject.TObject entry) {
        this.source = source;
        this.entry = entry;
    }

    /** Stores the client schedule's record again on the server; true once it is done. */
    boolean execute() throws ConfigException {
        source.update("schedule", entry, false);
        return true;
    }
}
