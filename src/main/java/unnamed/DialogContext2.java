package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.logging.Level;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import app.AppLogger;

import shop.CheckField;
import shop.Filter;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The status records of all stored servers together, shown in a ResultTableEditor with its filters. */
class DialogContext2 {
    /** The servers, each row holding its status rows under RESULTS. */
    static class Servers {
        final ArrayList<String> serverNames = new ArrayList<>();
        final TResult rows = new TResult();

        /** Marks a server's rows with the server's name and ID. */
        void bind(TResult result, TObject server) {
            result.addColumn("SOURCE", server.get("NAME"));
            result.addColumn("SOURCE_ID", server.get("ID"));
        }
    }

    final Servers table = new Servers();
    CheckField checkField;
    Filter filter;

    /** Reads the status of every stored server; a server that does not answer is left out and logged. */
    DialogContext2() {
        for (TObject server : AppBootstrap.pendingJobs) {
            try {
                table.rows.add(server.clone().put("RESULTS", new DataSource(server).load()));
                table.serverNames.add(server.get("NAME"));
            } catch (ConfigException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            }
        }
    }

    /** Creates the view's panel. */
    void build(Composite parent) {
        new ResultTableEditor(this, parent, new String[] {"SOURCE", "SERVER_NAME", "PLATFORM", "VERSION", "RESTART_DATE"},
                EnumSet.noneOf(TableFlags.class), new TResult());
    }
}
