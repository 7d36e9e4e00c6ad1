package unnamed;

import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

import shop.BasePanel;
import shop.Ui;

import tobject.TResult;

/** Asks a panel's server, in the background, for the processes it is running, and shows them. */
class QueryTask {
    private final BasePanel panel;
    private final DataSource service;

    QueryTask(BasePanel panel, DataSource service) {
        this.panel = panel;
        this.service = service;
    }

    void start() {
        Display display = panel.getDisplay();
        // lets the answer reach the browser without waiting for its next request
        ServerPushSession push = new ServerPushSession();
        push.start();
        Thread thread = new Thread(() -> {
            String text;
            try {
                TResult rows = service.execute("query process");
                text = rows.isEmpty() ? "No processes are running." : Ui.toText(rows);
            } catch (ConfigException e) {
                text = e.getMessage();
            }
            String message = text;
            display.asyncExec(() -> {
                push.stop();
                if (!panel.isDisposed()) {
                    Ui.showInfo(message);
                }
            });
        }, "query-task");
        thread.setDaemon(true);
        thread.start();
    }
}
