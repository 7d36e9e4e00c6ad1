package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.login.UserSession;

/** The Tools folder's Close page, a stand-in: it closes the source's menu and shows the main window's views again. */
class ClosePanel {
    ClosePanel(DataSource context) {
    }

    void build(Composite parent) {
        UserSession.getInstance().view.closeSource();
    }
}
