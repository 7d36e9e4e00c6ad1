package unnamed;

import shop.BasePanel;
import shop.Ui;
import tobject.TObject;

/** Edits the row selected in a panel and stores it through the session. */
class PanelEditor {
    private final BasePanel panel;
    private final DataSource session;

    PanelEditor(BasePanel panel, DataSource session) {
        this.panel = panel;
        this.session = session;
    }

    void open() {
        TObject row = panel.getSelected();
        if (row == null) {
            Ui.showInfo("Select a row first.");
            return;
        }
        TObject copy = row.clone();
        if (NodeDialog.edit("Edit", copy)) {
            try {
                panel.applyItem(session.update("node", copy, false));
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        }
    }
}
