package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;

import app.AppLogger;

/** Reloads the object browser's stores at an interval until a time is up, and shows the local table again each time. */
public class PollingThread extends Thread {
    private final ObjectTabs owner;
    private final int timeoutMillis;
    private final int intervalMillis;
    private final Display display;

    public PollingThread(ObjectTabs owner, String name, int timeoutMillis, int intervalMillis) {
        super(name);
        this.owner = owner;
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis;
        this.display = Display.getCurrent();
        setDaemon(true);
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (System.currentTimeMillis() < end) {
                Thread.sleep(intervalMillis);
                owner.refresh();
                display.asyncExec(() -> {
                    if (!owner.localTable.isDisposed()) {
                        owner.localTable.refresh();
                    }
                });
            }
        } catch (InterruptedException e) {
            AppLogger.LOGGER_MAIN.write(Level.INFO, getName() + " stopped");
        }
    }
}
