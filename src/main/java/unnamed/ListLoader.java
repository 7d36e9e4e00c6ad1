package unnamed;

import shop.ActionRunner;

/** Shows the administrators of the page in full, one window. */
class ListLoader {
    private final ActionPage page;
    private final DataSource service;

    ListLoader(ActionPage page, DataSource service) {
        this.page = page;
        this.service = service;
    }

    void start() {
        new ActionRunner(page, "Administrators", service.getCurrent()).run();
    }
}
