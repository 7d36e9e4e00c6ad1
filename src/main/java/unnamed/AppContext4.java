package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import shop.Filter;
import tobject.TObject;
import tobject.TResult;

/** The menu's volumes page: it holds the data source, the volume filters and the volumes now shown. */
class AppContext4 {
    final DataSource dataSource;
    final ArrayList<String> nameFilterSource = new ArrayList<>();
    final ArrayList<String> typeFilterSource = new ArrayList<>();
    Filter nameFilter;
    Filter typeFilter;
    TResult volumeResult = new TResult();

    AppContext4(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** The volumes of all storage pools. */
    void build(Composite parent) {
        new VolumesPage(this, parent, new String[] {"VOLUME_NAME", "STGPOOL_NAME", "DEVCLASS_NAME", "EST_CAPACITY_MB",
                "PCT_UTILIZED", "STATUS", "ACCESS"}, new TObject());
    }
}
