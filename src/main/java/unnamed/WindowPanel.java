package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.login.UserSession;

/** The Tools folder's Window page: it opens the source's dashboard as a tab of the main window. */
class WindowPanel {
    private final DataSource context;

    WindowPanel(DataSource context) {
        this.context = context;
    }

    void build(Composite parent) {
        new DashboardTab(UserSession.getInstance().view.tabs, context).open();
    }
}
