package shop;

/** A counter shared by the whole application. */
public class Counter {
    private static int count;

    public static int get() {
        return count;
    }

    public static void set(int value) {
        count = value;
    }

    /** Counts the rows of an operation's result. */
    public static void record(tobject.TResult result) {
        if (result != null) {
            result.forEach(row -> count++);
        }
    }

    /** Counts down the rows of an operation's result. */
    public static void release(tobject.TResult result) {
        if (result != null) {
            result.forEach(row -> count--);
        }
    }
}
