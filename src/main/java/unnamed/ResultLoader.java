package unnamed;

import shop.BasePanel;
import tobject.TObject;

/** Opens the activity log of the panel's selected row. */
class ResultLoader {
    private final BasePanel panel;
    private final DataSource service;

    ResultLoader(BasePanel panel, DataSource service) {
        this.panel = panel;
        this.service = service;
    }

    void execute() {
        TObject row = panel.getSelected();
        if (row != null) {
            new ItemLogDialog(service, row).open();
        }
    }
}
