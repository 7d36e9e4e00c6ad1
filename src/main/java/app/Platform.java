package app;

/** The platform a browser runs on, as its user agent tells. */
public enum Platform {
    OTHER, WINDOWS, LINUX, OSX, TABLET
}
