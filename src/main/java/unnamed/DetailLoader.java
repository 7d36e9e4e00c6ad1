package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;

import app.AppLogger;

import shop.BasePanel;

import tobject.TResult;

/** Reads the rows of a server's selected query in the background and shows them in a panel of the statistics page. */
public class DetailLoader extends Thread {
    private final BasePanel panel;
    private final DataSource dataSource;
    private final Display display;

    public DetailLoader(StatsPanel model, BasePanel panel, DataSource dataSource) {
        super("details " + dataSource.getName());
        this.panel = panel;
        this.dataSource = dataSource;
        this.display = panel.getDisplay();
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            TResult rows = dataSource.query(true);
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
