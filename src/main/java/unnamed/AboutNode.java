package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;

import app.login.UserSession;
import shop.MenuNode;

/** The Options folder's about entry: the data source and the user signed in. */
class AboutNode extends MenuNode {
    AboutNode(MenuPanel menu, String text, String id) {
        super(menu, text, id);
        setBuilder(parent -> {
            new Label(parent, SWT.NONE).setText("Source: " + menu.context.getName());
            new Label(parent, SWT.NONE).setText("Signed in from " + UserSession.getInstance().remoteAddress);
        });
    }
}
