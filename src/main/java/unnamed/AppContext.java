package unnamed;

import shop.Field;

/** A master/detail page's context: the backup server whose items its dialogs look up, and the page's count field. */
class AppContext {
    final DataSource dataStore;
    /** The count of the object panel's rows, in its toolbar. */
    Field countField;

    AppContext(DataSource dataStore) {
        this.dataStore = dataStore;
    }
}
