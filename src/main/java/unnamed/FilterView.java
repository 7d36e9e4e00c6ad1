package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/**
 * The browser tab of ResultsTabPanel (not app.login.FilterView): the entries under the path the panel loaded last,
 * at first the rows it was given; a double click opens an entry.
 */
class FilterView extends shop.BasePanel {
    private final ResultsTabPanel owner;

    FilterView(ResultsTabPanel owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        // the panel walks paths with the application's path separator, from the top
        if (owner.separator == null) {
            owner.separator = AppBootstrap.pathSeparator;
        }
        if (owner.label == null) {
            owner.label = "";
        }
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.results != null ? owner.results : owner.snapshot;
    }

    @Override
    public void onDefaultAction() {
        TObject row = getSelected();
        if (row != null) {
            owner.processRecord(row);
        }
    }
}
