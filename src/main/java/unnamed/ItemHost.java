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
}
