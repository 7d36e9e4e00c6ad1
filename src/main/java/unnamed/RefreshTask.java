package unnamed;

/** Shows the rows of the last query again. */
class RefreshTask {
    private final RecordListPanel panel;

    RefreshTask(RecordListPanel panel, DataSource dataSource) {
        this.panel = panel;
    }

    void execute() {
        panel.refresh();
    }
}
