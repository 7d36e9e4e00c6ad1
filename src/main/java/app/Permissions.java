package app;

import tobject.TResult;

/** The permission records of the backup servers, kept in the application database. */
public class Permissions {
    /** The records of the servers named in the text; an empty text (a system administrator) gives all of them. */
    public TResult forText(String sourceNames) {
        return AppBootstrap.appState.findPermissions(sourceNames);
    }

    /** The records of one server. */
    public TResult forId(String sourceName) {
        return AppBootstrap.appState.findPermissionsOf(sourceName);
    }
}
