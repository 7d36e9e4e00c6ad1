package shop;

/** A run flag; its state is 0 unless set, and only then do the pages set their flag tables. */
public class Flag {
    private static int state;

    public static int state() {
        return state;
    }
}
