package unnamed;

import shop.BasePanel;
import shop.Ui;

/** Loads a panel's rows again: from a client's server (start), or through another panel (execute), which is then laid out. */
class RefreshTask2 {
    private final BasePanel panel;
    private final DataSource client;
    private final BasePanel source;

    RefreshTask2(BasePanel panel, DataSource client) {
        this.panel = panel;
        this.client = client;
        this.source = null;
    }

    RefreshTask2(BasePanel panel, BasePanel source) {
        this.panel = panel;
        this.client = null;
        this.source = source;
    }

    /** Asks the client's server for its rows again and, where it answers, shows the panel's rows anew. */
    void start() {
        try {
            panel.applyItem(client.loadResult());
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }

    void execute() {
        source.refresh(true);
        panel.layout(true, true);
    }
}
