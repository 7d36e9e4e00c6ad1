package unnamed;

import shop.Ui;
import tobject.TObject;

/** The activity summary of a number, as a record to edit; a new record for the number where there is none. */
class ItemQuery {
    private final DataSource context;
    private final String number;

    ItemQuery(DataSource context, String number) {
        this.context = context;
        this.number = number;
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
}
