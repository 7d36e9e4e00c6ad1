package unnamed;

import app.AppBootstrap;
import shop.Ui;
import tobject.TObject;

/** Reads the sessions of the window's server, then opens the window. */
class ViewWindowTask {
    private final ViewWindow window;

    ViewWindowTask(ViewWindow window) {
        this.window = window;
    }

    void execute() {
        TObject source = AppBootstrap.pendingJobs.searchObj("NAME", window.label);
        try {
            window.result = new DataSource(source).runCommand("select * from sessions");
            window.open();
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
