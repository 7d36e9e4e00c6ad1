package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Composite;

import app.AppLogger;
import app.login.UserSession;
import tobject.TObject;
import tobject.TResult;

/** The Edit folder's Mark page: the overview of the session's servers with their status rows, and the summary table of the menu's server. */
class MarkPanel {
    private final DataSource context;

    MarkPanel(DataSource context) {
        this.context = context;
    }

    /** Reads the status of every server of the session (a server that does not answer is left out and logged) and builds the overview. */
    void build(Composite parent) {
        TResult sources = new TResult();
        for (TObject server : UserSession.getInstance().getResults()) {
            try {
                sources.add(server.clone().put("RESULTS", new DataSource(server).load()));
            } catch (ConfigException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            }
        }
        new ReportContext(sources, context).build(parent);
    }
}
