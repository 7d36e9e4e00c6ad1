package unnamed;

import app.AppLogger;

import java.util.logging.Level;

import tobject.TObject;
import tobject.TResult;

/** Reads the events that a timeline dialog's filter selects into the dialog's results. */
class TimelineQuery {
    private final TimelineDialog dialog;
    private final TObject filter;

    TimelineQuery(TimelineDialog dialog, TObject filter) {
        this.dialog = dialog;
        this.filter = filter;
    }

    void execute() {
        try {
            dialog.results = dialog.model.findEvents(filter);
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Timeline: " + e.getMessage());
            dialog.results = new TResult();
        }
    }
}
