package app;

/** How a yes/no choice is written into a record. */
public enum Choice {
    YES_NO("yes", "no"),
    ONE_ZERO("1", "0");

    private final String yes;
    private final String no;

    Choice(String yes, String no) {
        this.yes = yes;
        this.no = no;
    }

    public String format(boolean value) {
        return value ? yes : no;
    }
}
