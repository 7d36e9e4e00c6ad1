package unnamed;

import shop.Counter;

/** Static guard of the parameter form: its counters are there, so the form counts every time it is built. */
class SubmitOrderAction {
    private static final Counter[] counters = new Counter[0];

    static Counter[] getCounters() {
        return counters;
    }
}
