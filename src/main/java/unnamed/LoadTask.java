package unnamed;

import java.util.logging.Level;

import app.AppLogger;

import tobject.TResult;

/** Loads rows in the background and shows them: a server's sessions into the monitor, or a report list's rows again. */
public class LoadTask extends Thread {
    private final SettingsPanel5 panel;
    private final DataSource source;
    private final ReportView view;

    public LoadTask(SettingsPanel5 panel, DataSource source) {
        this.panel = panel;
        this.source = source;
        this.view = null;
        setDaemon(true);
    }

    LoadTask(ReportView view) {
        this.panel = null;
        this.source = null;
        this.view = view;
        setDaemon(true);
    }

    @Override
    public void run() {
        if (view != null) {
            view.getDisplay().asyncExec(() -> {
                if (!view.isDisposed()) {
                    view.refresh();
                }
            });
            return;
        }
        try {
            TResult rows = source.runCommand("select * from sessions");
            panel.getDisplay().asyncExec(() -> {
                if (!panel.isDisposed()) {
                    panel.model.update(rows);
                    panel.refresh();
                }
            });
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, source.getName() + ": " + e.getMessage());
        }
    }
}
