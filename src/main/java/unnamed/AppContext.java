package unnamed;

/** A master/detail page's context: the backup server whose items its dialogs look up. */
class AppContext {
    final DataSource dataStore;

    AppContext(DataSource dataStore) {
        this.dataStore = dataStore;
    }
}
