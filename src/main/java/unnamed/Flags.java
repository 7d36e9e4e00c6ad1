package unnamed;

/** A guard holder that the code sets and tests only to leave loops early. */
class Flags {
    private static Object[] values;

    static void set(Object[] newValues) {
        values = newValues;
    }
}
