package unnamed;

import shop.BasePanel;
import shop.Ui;

/** Loads a data source's activity summaries again and shows the panel's rows anew. */
class SummaryLoader {
    private final BasePanel panel;
    private final DataSource context;

    SummaryLoader(BasePanel panel, DataSource context) {
        this.panel = panel;
        this.context = context;
    }

    void run() {
        try {
            panel.applyItem(context.loadSummaries());
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
