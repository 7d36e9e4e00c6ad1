package unnamed;

import shop.BasePanel;
import shop.Ui;

/** Loads a session's servers again and selects the current one. */
class LoadTask2 {
    private final BasePanel page;
    private final DataSource session;
    private final String current;

    LoadTask2(BasePanel page, DataSource session, String current) {
        this.page = page;
        this.session = session;
        this.current = current;
    }

    void execute() {
        try {
            page.applyItem(session.loadResult());
            page.select("SERVER_NAME", current);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
