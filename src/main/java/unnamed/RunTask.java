package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;

import app.AppLogger;

import shop.BasePanel;

/** Reads a panel's server rows again in the background, then shows them in the panel. */
class RunTask extends Thread {
    private final BasePanel owner;
    private final DataSource source;
    private final Display display;

    RunTask(BasePanel owner, DataSource source) {
        super("run-" + source.getName());
        this.owner = owner;
        this.source = source;
        this.display = owner.getDisplay();
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            source.query(true);
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, source.getName() + ": " + e.getMessage());
            return;
        }
        display.asyncExec(() -> {
            if (!owner.isDisposed()) {
                owner.refresh();
            }
        });
    }
}
