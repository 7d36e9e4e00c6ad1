package unnamed;

import tobject.TObject;

/** The record of a data source's current table that holds a number, or a new record for it. */
class ItemQuery {
    private final DataSource context;
    private final String number;

    ItemQuery(DataSource context, String number) {
        this.context = context;
        this.number = number;
    }

    TObject build() {
        TObject row = context.find(number);
        return row == null ? new TObject().put("NUMBER", number) : row.clone();
    }
}
