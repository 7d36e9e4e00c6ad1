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
}
