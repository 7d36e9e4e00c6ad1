package unnamed;

import java.util.logging.Level;

import app.AppLogger;

import tobject.TResult;

/** Runs a confirmed report over the last days in the background and shows its rows on the panel. */
public class ConfirmationTask extends Thread {
    private final StatsPanel2 panel;
    private final String title;
    private final String message;
    private final Confirmation confirmation;
    private final int days;

    public ConfirmationTask(StatsPanel2 panel, String title, String message, Confirmation confirmation, int days) {
        this.panel = panel;
        this.title = title;
        this.message = message;
        this.confirmation = confirmation;
        this.days = days;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            TResult rows = confirmation.source.query(ActionIds.NODESSHORT, days);
            panel.getDisplay().asyncExec(() -> {
                if (!panel.isDisposed()) {
                    panel.context.result = rows;
                    panel.refresh();
                }
            });
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, title + " " + message + ": " + e.getMessage());
        }
    }
}
