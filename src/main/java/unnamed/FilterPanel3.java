package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.OptionFormatter;
import tobject.TResult;

/** The second tab's table: the activity log entries its query read. */
class FilterPanel3 extends BasePanel {
    private final OrderFilterPanel page;

    FilterPanel3(OrderFilterPanel page, Composite parent, OptionFormatter formatter) {
        this.page = page;
        super(parent, formatter);
    }

    @Override
    protected TResult loadResult() {
        return page.secondaryResult;
    }
}
