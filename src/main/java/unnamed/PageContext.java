package unnamed;

import app.login.UserSession;
import shop.Filter;
import tobject.TResult;

/** The owner of RecordPage: the backup servers of the session and the server filter. */
class PageContext {
    final Source source = new Source();
    Filter filter;

    /** The servers whose records the page shows. */
    static class Source {
        final TResult table = UserSession.getInstance().getResults();
    }


    /** The main window's view of the permission records of the session's servers. */
    void build(org.eclipse.swt.widgets.Composite parent) {
        new RecordPage(this, parent, new String[] {"SOURCE", "NODE", "USERNAME", "TEXT", "CREATED"}, java.util.EnumSet.noneOf(shop.TableFlags.class));
    }
}
