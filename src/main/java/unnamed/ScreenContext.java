package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.login.UserSession;

import shop.OptionFormatter;

/** A view of the main window over the session's pending results: the user's session and the detail tab last shown. */
class ScreenContext {
    final UserSession view = UserSession.getInstance();

    /** The detail tab shown last, shown again for the next row. */
    int tabIndex;

    /** Creates the view's panel. */
    void build(Composite parent) {
        new DetailTabPage(this, parent, OptionFormatter.create("Pending results", new String[] { "NAME", "HOST", "ENABLED" }));
    }
}
