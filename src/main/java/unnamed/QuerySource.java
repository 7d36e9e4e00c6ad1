package unnamed;

/** The owner of LookupPanel: the directory group whose members it lists. */
class QuerySource {
    /** The distinguished name of the group. */
    final String query;

    QuerySource(String query) {
        this.query = query;
    }
}
