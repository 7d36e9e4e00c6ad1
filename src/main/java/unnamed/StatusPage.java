package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TResult;

/** The table of a view window: the rows its task read. */
class StatusPage extends BasePanel {
    private final ViewWindow window;

    StatusPage(ViewWindow window, Composite parent, String[] columns) {
        this.window = window;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return window.result;
    }
}
