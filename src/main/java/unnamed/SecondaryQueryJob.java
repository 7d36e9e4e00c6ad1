package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Reads the activity log entries the second tab's options select into the page's secondary result, now. */
class SecondaryQueryJob {
    private final OrderFilterPanel page;
    private final TObject options;

    SecondaryQueryJob(OrderFilterPanel page, TObject options) {
        this.page = page;
        this.options = options;
    }

    void start() {
        try {
            page.secondaryResult = page.dataSource.findLog(options);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            page.secondaryResult = new TResult();
        }
    }
}
