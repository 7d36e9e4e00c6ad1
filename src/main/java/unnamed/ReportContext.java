package unnamed;

import app.AppLogger;

import java.util.logging.Level;

import tobject.TObject;
import tobject.TResult;

/** A multi-source overview: the table of sources, each row with its report rows, and the query view that the summary table runs on a server. */
class ReportContext {
    final SourceTable table;
    final QueryView view;

    ReportContext(TResult sources, DataSource server) {
        table = new SourceTable(sources);
        view = new QueryView(server);
    }

    /** The overview's sources, and the values the pages store for it (such as the keys of the selected rows). */
    static class SourceTable {
        final TResult rows;
        private final TObject values = new TObject();

        SourceTable(TResult rows) {
            this.rows = rows;
        }

        void put(String key, Object value) {
            values.put(key, value);
        }

        /** The ids of the rows, comma separated. */
        String toKeys(TResult selected) {
            return String.join(",", selected.getValues("ID"));
        }
    }

    /** A query on the server's summary, narrowed by a filter condition, and the rows it last returned. */
    static class QueryView {
        private final DataSource server;
        String filter = "";
        private TResult result = new TResult();

        QueryView(DataSource server) {
            this.server = server;
        }

        String buildQuery(String condition) {
            return "select * from summary" + (condition.isEmpty() ? "" : " where " + condition);
        }

        /** Runs the query; on failure the view holds no rows. */
        void load(String name, String query) {
            try {
                result = server.select(query);
            } catch (ConfigException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, name + ": " + e.getMessage());
                result = new TResult();
            }
        }

        TResult fetch() {
            return result;
        }
    }


    /** The overview's pages: the sources' report rows, and the summary table of the server. */
    void build(org.eclipse.swt.widgets.Composite parent) {
        new ReportPage(this, parent, new String[] {"SOURCE", "SERVER_NAME", "PLATFORM", "VERSION"});
        new SummaryTable(this, parent, new String[] {"START_TIME", "ACTIVITY", "ENTITY", "BYTES", "SUCCESSFUL"},
                java.util.EnumSet.noneOf(shop.TableFlags.class));
    }
}
