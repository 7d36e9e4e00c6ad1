package unnamed;

import shop.BasePanel;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Stores the rows selected in a panel, after the user confirms. */
class RecordSaver {
    private final DataSource context;
    private final BasePanel panel;

    RecordSaver(DataSource context, BasePanel panel) {
        this.context = context;
        this.panel = panel;
    }

    /** The server's last answer, or null when nothing was stored. */
    TResult build() {
        TResult rows = panel.getCheckedItems();
        if (rows.isEmpty() || !Ui.confirm("Store " + rows.rowCount() + " records?")) {
            return null;
        }
        TResult answer = null;
        try {
            for (TObject row : rows) {
                answer = context.update("record", row, false);
            }
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return answer;
    }
}
