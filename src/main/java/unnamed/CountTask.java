package unnamed;

import shop.Ui;

/** Reads a server's node groups into the owner's snapshot and shows them. */
public class CountTask {
    private final CountGroupPanel panel;
    private final DataSource session;

    public CountTask(CountGroupPanel panel, DataSource session) {
        this.panel = panel;
        this.session = session;
    }

    public void execute() {
        try {
            panel.owner.snapshot = session.query(ActionIds.NODEGROUP);
            panel.refresh();
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
