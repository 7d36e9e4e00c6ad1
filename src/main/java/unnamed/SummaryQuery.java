package unnamed;

import java.util.logging.Level;

import app.AppLogger;
import tobject.TObject;
import tobject.TResult;

/** The newest activity summary of a data source. */
class SummaryQuery {
    private final TObject data;

    SummaryQuery(DataSource context) {
        TResult rows;
        try {
            rows = context.loadSummaries();
            rows.sort("START_TIME");
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            rows = new TResult();
        }
        data = rows.isEmpty() ? TObject.EMPTY : rows.stream().reduce((first, second) -> second).get();
    }

    /** Whether there is a summary. */
    boolean isReady() {
        return !data.isEmpty();
    }

    TObject getData() {
        return data;
    }
}
