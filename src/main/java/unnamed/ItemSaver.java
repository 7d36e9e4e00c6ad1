package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Lets the user edit a record of a data source and stores it. */
class ItemSaver {
    private final DataSource context;
    private final TObject item;

    ItemSaver(DataSource context, TObject item) {
        this.context = context;
        this.item = item;
    }

    /** The server's answer, or null when nothing was stored. */
    TResult build() {
        TObject copy = item.clone();
        if (!NodeDialog.edit("Record", copy)) {
            return null;
        }
        try {
            return context.update("record", copy, false);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
