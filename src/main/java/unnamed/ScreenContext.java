package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;

import shop.BasePanel;
import shop.CheckField;
import shop.TableFlags;

import tobject.TObject;
import app.login.UserSession;
import shop.OptionFormatter;

/** A screen of the main window over all stored servers (ResultTablePage) and the session's pending results (DetailTabPage, with the user's session and the detail tab last shown). */
class ScreenContext {
    final TObject settings = AppBootstrap.appState.getSettings();
    CheckField allColumnsCheck;
    CheckField lockCheck;
    BasePanel viewer;

    /** The guard that the code tests only to leave a loop early: false, so every loop runs to its end. */
    static boolean singlePass() {
        return false;
    }

    /** The IDs of the stored servers. */
    List<Integer> selectedIds() {
        List<Integer> ids = new ArrayList<>();
        AppBootstrap.pendingJobs.forEach(server -> ids.add(server.getInt("ID")));
        return ids;
    }

    /** Creates the screen's panel. */
    void build(Composite parent) {
        viewer = new ResultTablePage(this, parent, new String[] {"SERVER", "NAME", "COMMAND", "SOURCE_ID", "RUN"}, EnumSet.noneOf(TableFlags.class));
        new DetailTabPage(this, parent, OptionFormatter.create("Pending results", new String[] { "NAME", "HOST", "ENABLED" }));
    }

    final UserSession session = UserSession.getInstance();

    /** The detail tab shown last, shown again for the next row. */
    int tabIndex;
}
