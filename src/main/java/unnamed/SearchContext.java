package unnamed;

import rest.RestVMware;

/** A search for the objects of one tag, on the vCenter a ToolContext's object names. */
class SearchContext {
    final RestVMware client;
    final String searchValue;
    ToolContext context;

    SearchContext(RestVMware client, String searchValue) {
        this.client = client;
        this.searchValue = searchValue;
    }
}
