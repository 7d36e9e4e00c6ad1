package unnamed;

import java.time.LocalDateTime;
import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;

import app.AppBootstrap;
import app.AppLogger;

import shop.BasePanel;

import tobject.TResult;

/** Reads the report of the last day from a server in the background and shows it in a panel. */
public class QueryTask extends Thread {
    private final BasePanel panel;
    private final DataSource service;
    private final Display display;

    public QueryTask(BasePanel panel, DataSource service) {
        super("report " + service.getName());
        this.panel = panel;
        this.service = service;
        this.display = panel.getDisplay();
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            TResult rows = service.loadReport(LocalDateTime.now().minusDays(1).format(AppBootstrap.dateFormat),
                    LocalDateTime.now().format(AppBootstrap.dateFormat));
            display.asyncExec(() -> {
                if (!panel.isDisposed()) {
                    panel.applyItem(rows);
                }
            });
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, getName() + ": " + e.getMessage());
        }
    }
}
