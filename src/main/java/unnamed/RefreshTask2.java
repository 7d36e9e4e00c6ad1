package unnamed;

import shop.BasePanel;
import shop.Ui;

/** Asks a client's server for its rows again and, where it answers, shows the panel's rows anew. */
class RefreshTask2 {
    private final BasePanel panel;
    private final DataSource client;

    RefreshTask2(BasePanel panel, DataSource client) {
        this.panel = panel;
        this.client = client;
    }

    void start() {
        try {
            panel.applyItem(client.loadResult());
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
