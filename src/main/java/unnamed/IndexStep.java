package unnamed;

import shop.BasePanel;

/** Moves a panel's selection to the row of one ID. */
class IndexStep {
    private final BasePanel panel;
    private final int id;

    IndexStep(BasePanel panel, int id) {
        this.panel = panel;
        this.id = id;
    }

    void execute() {
        panel.select("ID", String.valueOf(id));
    }
}
