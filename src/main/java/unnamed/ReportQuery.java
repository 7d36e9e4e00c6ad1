package unnamed;

import shop.Ui;
import tobject.TObject;

/** Reads a scheduled event in full: the node's schedule it belongs to. */
class ReportQuery {
    private final DataSource service;
    private final TObject event;

    ReportQuery(DataSource service, TObject event) {
        this.service = service;
        this.event = event;
    }

    /** The schedule, or an empty record when the server failed. */
    TObject fetch() {
        try {
            return service.runCommand("query schedule " + event.get("DOMAIN_NAME") + " " + event.get("SCHEDULE_NAME")
                    + " format=detailed").first();
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TObject();
        }
    }
}
