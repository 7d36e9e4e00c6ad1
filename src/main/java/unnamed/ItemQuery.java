package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** The activity summary of a number, as a record to edit (a new record where there is none); or the items of a node. */
class ItemQuery {
    private final DataSource context;
    private final String number;

    ItemQuery(DataSource context, String number) {
        this.context = context;
        this.number = number;
        this.node = null;
        this.service = null;
    }

    TObject build() {
        try {
            TObject summary = context.loadSummaries().searchObj("NUMBER", number);
            if (!summary.isEmpty()) {
                return summary.clone();
            }
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return context.getObject("NUMBER").put("NUMBER", number);
    }

    private final String node;

    private final DataSource service;

    ItemQuery(String node, DataSource service) {
        this.context = null;
        this.number = null;
        this.node = node;
        this.service = service;
    }

    TResult execute() throws ConfigException {
        return service.loadItems(node);
    }
}
