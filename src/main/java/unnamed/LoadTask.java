package unnamed;

import java.util.logging.Level;

import app.AppLogger;

import tobject.TResult;

/** Reads a server's sessions in the background into the monitor and shows them. */
public class LoadTask extends Thread {
    private final SettingsPanel5 panel;
    private final DataSource source;

    public LoadTask(SettingsPanel5 panel, DataSource source) {
        this.panel = panel;
        this.source = source;
        setDaemon(true);
    }

    @Override
    public void run() {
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
