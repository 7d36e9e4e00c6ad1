package unnamed;

import java.util.logging.Level;

import app.AppLogger;

/** Reads the search tab's rows from the server in the background, then shows them. */
public class ExecutionTask {
    private final SearchPage4 panel;
    private final DataSource session;

    public ExecutionTask(SearchPage4 panel, DataSource session) {
        this.panel = panel;
        this.session = session;
    }

    public void run() {
        Thread thread = new Thread(() -> {
            try {
                panel.owner.extraResult = session.query(true);
                panel.getDisplay().asyncExec(() -> {
                    if (!panel.isDisposed()) {
                        panel.refresh();
                    }
                });
            } catch (ConfigException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, session.getName() + ": " + e.getMessage());
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
