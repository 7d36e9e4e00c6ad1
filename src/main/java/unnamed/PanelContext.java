package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.TableFlags;
import tobject.TObject;

/** The menu's node page: it holds the data source, lists the nodes and shows a node's file spaces and storage. */
class PanelContext {
    final DataSource service;

    PanelContext(DataSource service) {
        this.service = service;
    }

    void build(Composite parent) {
        new ListPanel(this, parent, new String[] {"NODE_NAME", "PLATFORM_NAME", "DOMAIN_NAME", "LASTACC_TIME", "CONTACT"});
    }

    /** The detail form of a node: its file spaces and its storage. */
    void createForm(Composite parent, TObject node) {
        new ItemToolPanel(this, parent, new String[] {"FILESPACE_NAME", "FILESPACE_TYPE", "CAPACITY", "PCT_UTIL",
                "BACKUP_END"}, EnumSet.of(TableFlags.NO_DETAILS), node);
        new ItemActionPanel(this, parent, new String[] {"FILESPACE_NAME", "STGPOOL_NAME", "NUM_FILES", "LOGICAL_MB"},
                EnumSet.of(TableFlags.NO_DETAILS), node);
    }
}
