package unnamed;

/** The kinds of tab the main window's tab folder holds. */
public enum ViewOption {
    LIBRARY, DASHBOARD, CONSOLE
}
