package unnamed;

import shop.BasePanel;

/** Loads a panel's rows of the server's file spaces again now and every 240 s while the panel lives. */
class RefreshableTable {
    private static final int INTERVAL_MILLIS = 240000;

    private final BasePanel panel;
    private final DataSource source;

    RefreshableTable(BasePanel panel, DataSource source) {
        this.panel = panel;
        this.source = source;
    }

    void run() {
        if (panel.isDisposed()) {
            return;
        }
        source.execute(ActionIds.ALLFILESPACES);
        panel.refresh();
        panel.getDisplay().timerExec(INTERVAL_MILLIS, this::run);
    }
}
