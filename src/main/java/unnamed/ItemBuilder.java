package unnamed;

import tobject.TObject;

/** A new row for a panel: a copy of its selected row, or an empty one, with the server's NAME. */
public class ItemBuilder {
    private final DataSource session;
    private final shop.BasePanel panel;

    public ItemBuilder(DataSource session, shop.BasePanel panel) {
        this.session = session;
        this.panel = panel;
    }

    public TObject build() {
        TObject selected = panel.getSelected();
        TObject item = selected == null ? new TObject() : selected.clone();
        return item.put("SERVER", session.getName());
    }
}
