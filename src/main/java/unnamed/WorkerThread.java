package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;

import app.AppLogger;

/** Reloads a device library's operations and hash panels at a fixed period while they live. */
public class WorkerThread extends Thread {
    private final OptionsPanel owner;
    private final int delayMillis;
    private final int periodMillis;
    private final Display display;

    public WorkerThread(OptionsPanel owner, String name, int delayMillis, int periodMillis) {
        super(name);
        this.owner = owner;
        this.delayMillis = delayMillis;
        this.periodMillis = periodMillis;
        this.display = Display.getCurrent();
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
            while (!owner.hashPanel.isDisposed()) {
                display.asyncExec(() -> {
                    if (!owner.resultView.isDisposed()) {
                        owner.resultView.refresh();
                    }
                    if (!owner.hashPanel.isDisposed()) {
                        owner.hashPanel.refresh();
                    }
                });
                Thread.sleep(periodMillis);
            }
        } catch (InterruptedException e) {
            AppLogger.LOGGER_MAIN.write(Level.INFO, getName() + " stopped");
        }
    }
}
