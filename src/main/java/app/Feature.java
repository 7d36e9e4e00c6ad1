package app;

import app.login.UserSession;

/** The features whose records the administration pages change. */
public enum Feature {
    ACCESSLIST, REPORT, EXCLUDEALERTS;

    /** Whether the user of this session may change the feature's records. */
    public boolean isWritable() {
        return UserSession.getInstance().isPrivileged();
    }
}
