package unnamed;

import shop.Ui;

/** Runs the console's last command again and shows its new result in place of the page. */
class TableLoader {
    private final ListHost host;
    private final DataSource source;

    TableLoader(ListHost host, FilterPage3 page, DataSource source) {
        this.host = host;
        this.source = source;
    }

    void start() {
        try {
            host.show(source.execute(host.keyword));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
