package app;

/** The browser a user works with, as its user agent tells. */
public enum Browser2 {
    OTHER, FIREFOX, CHROME, SAFARI, EDGE
}
