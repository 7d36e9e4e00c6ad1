package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/** The owner of CacheToolPanel: the stored events of one server inside the object browser, with their count. */
public class CacheView {
    /** The count the panel shows. */
    public static class Summary {
        public int total;
    }

    final ObjectTabs tabs;
    final TObject config;
    final Summary summary = new Summary();

    public CacheView(ObjectTabs tabs, TObject config) {
        this.tabs = tabs;
        this.config = config;
    }

    /** Builds the panel of the stored events. */
    public Composite build(Composite parent, String[] columns) {
        return new CacheToolPanel(this, parent, columns, config);
    }
}
