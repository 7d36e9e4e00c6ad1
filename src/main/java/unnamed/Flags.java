package unnamed;

/** The run flags, which the code tests to leave a loop early. */
public class Flags {
    /** None: every loop that tests them runs to its end. */
    public static int[] current() {
        return null;
    }
}
