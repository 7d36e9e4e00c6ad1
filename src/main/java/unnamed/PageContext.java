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
}
