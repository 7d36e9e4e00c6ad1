package unnamed;

import app.AppLogger;

import java.util.logging.Level;

/** Mails the queued messages that the sent-messages list shows, then shows the list again. */
class SendTask extends Thread {
    /** The type of the messages the list shows. */
    private static final int TYPE = 1;

    private final HtmlPreview preview;

    SendTask(HtmlPreview preview) {
        this.preview = preview;
        setDaemon(true);
    }

    @Override
    public void run() {
        send();
        preview.getDisplay().asyncExec(() -> {
            if (!preview.isDisposed()) {
                preview.refresh();
            }
        });
    }

    /** Sends now, on the caller's thread, and shows the list again. */
    void runNow() {
        send();
        preview.refresh();
    }

    private void send() {
        Sender sender = new Sender();
        if (!sender.send(TYPE, false, false, false)) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Sending messages failed: " + sender.getError());
        }
    }
}
