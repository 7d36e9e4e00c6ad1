package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;

import app.AppBootstrap;
import app.AppLogger;

import shop.BasePanel;

/** Reads the pending results again in the background, then shows them in the panel. */
class DataLoader extends Thread {
    private final ScreenContext context;
    private final BasePanel panel;
    private final Display display;

    DataLoader(ScreenContext context, BasePanel panel) {
        this.context = context;
        this.panel = panel;
        this.display = panel.getDisplay();
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            AppBootstrap.appState.prepareJobs();
            context.session.refreshTimestamp();
        } catch (RuntimeException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Reading the pending results failed: " + e.getMessage());
        }
        display.asyncExec(() -> {
            if (!panel.isDisposed()) {
                panel.refresh(true);
            }
        });
    }
}
