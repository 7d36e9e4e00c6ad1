package unnamed;

import org.eclipse.swt.widgets.Label;

import app.AppBootstrap;
import tobject.TObject;
import tobject.TResult;

/** The owner of ApplyPanel: the backup servers assigned to the chosen user, and the label that counts them. */
class ItemHost {
    final ListView listView = new ListView();

    /** Loads the assignments of the user into listView.contents. */
    void select(TObject user) {
        listView.contents = AppBootstrap.appState.findByUser(user.getInt("ID"));
    }

    /** The rows shown and their count. */
    static class ListView {
        TResult contents = new TResult();
        Label countLabel;
    }


    /** The main window's view of the servers assigned to the signed-in user. */
    void build(org.eclipse.swt.widgets.Composite parent) {
        TObject user = app.login.UserSession.getInstance().getUserInfo();
        select(user);
        new ApplyPanel(this, parent, new String[] {"NAME", "HOST", "COLOR"}, java.util.EnumSet.noneOf(shop.TableFlags.class), user);
    }
}
