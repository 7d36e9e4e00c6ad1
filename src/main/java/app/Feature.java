package app;

/** The features that users can request to be run. */
public enum Feature {
    REPORT
}
