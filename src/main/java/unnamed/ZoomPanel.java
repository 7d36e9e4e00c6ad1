package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.login.UserSession;

/** The Tools folder's Zoom page: it opens the source's console as a tab of the main window. */
class ZoomPanel {
    private final DataSource context;

    ZoomPanel(DataSource context) {
        this.context = context;
    }

    void build(Composite parent) {
        new ConsoleTab(UserSession.getInstance().view.tabs, context).open();
    }
}
