package unnamed;

/** A static guard the forms test to leave their loading loops early; it stays null, so every loop runs to its end. */
class Clock {
    private static String stamp;

    static String now() {
        return stamp;
    }
}
