package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Reads the scheduled events the first tab's options select into the page's primary result, now. */
class PrimaryQueryJob {
    private final OrderFilterPanel page;
    private final TObject options;

    PrimaryQueryJob(OrderFilterPanel page, TObject options) {
        this.page = page;
        this.options = options;
    }

    void start() {
        try {
            page.primaryResult = page.dataSource.findEvents(options);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            page.primaryResult = new TResult();
        }
    }
}
