package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.TableFlags;
import tobject.TObject;

/** The nodes of a client's session (DataSection), with the selected node's project objects (DetailTab2) and bills (FormSection). */
public class ViewContext {
    final DataSource client;
    /** The client's session, opened by DataSection when it loads the nodes. */
    DataSource session;
    /** The selected node, as DataSection keeps it and as a row. */
    String selectedId = "";
    TObject selection = new TObject();
    BasePanel secondPanel;
    BasePanel thirdPanel;
    BasePanel fourthPanel;
    BasePanel fifthPanel;

    public ViewContext(DataSource client) {
        this.client = client;
    }

    public void build(Composite parent) {
        DataSection nodes = new DataSection(this, parent, new String[] {"NODE_NAME", "TARGET_NODE", "AGENT_NODE"});
        nodes.getTable().addListener(SWT.Selection, (Listener & Serializable) event -> selection = nodes.getSelected());
        secondPanel = new DetailTab2(this, parent, new String[] {"NODE_NAME", "FILESPACE_NAME", "TYPE"}, EnumSet.noneOf(TableFlags.class));
        fifthPanel = new FormSection(this, parent, new String[] {"NODE_NAME", "PHYSICAL_MB", "LOGICAL_MB"}, EnumSet.of(TableFlags.NO_TOOLBAR));
        // the same two panels: the node's project objects and its bills
        thirdPanel = secondPanel;
        fourthPanel = fifthPanel;
        secondPanel.setActive(false);
        fifthPanel.setActive(false);
    }
}
