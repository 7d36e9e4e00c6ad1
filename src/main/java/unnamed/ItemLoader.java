package unnamed;

import tobject.TObject;

/** Opens the activity log about the node of the selected log entry. */
class ItemLoader {
    private final ResultTab tab;
    private final DataSource source;

    ItemLoader(ResultTab tab, DataSource source) {
        this.tab = tab;
        this.source = source;
    }

    void run() {
        TObject entry = tab.getSelected();
        if (entry != null) {
            new DetailDialog(source, new TObject().put("NODE_NAME", entry.get("NODENAME"))).open();
        }
    }
}
