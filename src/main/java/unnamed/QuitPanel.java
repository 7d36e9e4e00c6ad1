package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import app.login.DocumentRef;
import shop.Widgets;

/** The menu's quit page, a stand-in: the server the user works on and a button that signs out to the login page. */
class QuitPanel {
    private final String server;

    QuitPanel(DataSource context) throws ConfigException {
        this.server = context.getConfig().get("SERVER_NAME");
    }

    void build(Composite parent) {
        new Label(parent, SWT.NONE).setText("Connected to " + server);
        Widgets.createButton(parent, "Sign out").addListener(SWT.Selection,
                (Listener & Serializable) event -> DocumentRef.openLogin());
    }
}
