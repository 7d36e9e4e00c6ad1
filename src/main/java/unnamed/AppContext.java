package unnamed;
import shop.Field;

/** A master/detail page's context: the backup server whose items its dialogs look up. */
class AppContext {
    final DataSource dataStore;

    AppContext(DataSource dataStore) {
        this.dataStore = dataStore;
    }

    /** The count of the object panel's rows, in its toolbar. */
    Field countField;
}
