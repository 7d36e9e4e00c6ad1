package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Field;

/** A master/detail page's context: the backup server whose items its dialogs look up. */
class AppContext {
    final DataSource dataStore;

    AppContext(DataSource dataStore) {
        this.dataStore = dataStore;
    }

    /** The count of the object panel's rows, in its toolbar. */
    Field countField;

    /** The page: the panel of the source's stored record. */
    void build(Composite parent) {
        new ToolbarPanel(this, parent, new String[] {"NAME", "STATUS", "CHG_TIME"}, dataStore.getCurrent());
    }
}
