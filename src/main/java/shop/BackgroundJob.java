package shop;

import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

/**
 * Work that runs off the UI thread: execute() in a thread of its own, then finish() and the caller's follow-up on the
 * UI thread; the browser is kept informed by a server push while it runs.
 */
public abstract class BackgroundJob {
    private volatile boolean cancelled;

    /** The work, off the UI thread. */
    protected abstract void execute();

    /** Runs on the UI thread once the work is done. */
    protected void finish() {
    }

    /** The job itself, which the work asks whether it was cancelled. */
    protected BackgroundJob getMonitor() {
        return this;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Starts the work; then, on the UI thread, finish() and the follow-up. */
    public void start(Runnable followUp) {
        Display display = Display.getCurrent();
        ServerPushSession push = new ServerPushSession();
        push.start();
        Thread thread = new Thread(() -> {
            try {
                execute();
            } finally {
                display.asyncExec(() -> {
                    push.stop();
                    finish();
                    followUp.run();
                });
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }
}
