package unnamed;

import org.eclipse.swt.widgets.ToolItem;

import app.AppBootstrap;
import app.Feature;
import shop.Filter;
import tobject.TResult;

/** The owner of AccessListEditor: the access list feature, the list types and the type filter. */
class AccessListView {
    final Feature feature = Feature.ACCESSLIST;
    /** The types of access list (ID, NAME). */
    final TResult dataSet = AppBootstrap.appState.getAccessTypes();
    ToolItem toolItem;
    Filter filter;


    /** The main window's view of the access lists. */
    void build(org.eclipse.swt.widgets.Composite parent) {
        new AccessListEditor(this, parent, new String[] {"NAME", "TYPE", "VALUE", "ENABLED"});
    }
}
