package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

import shop.OptionFormatter;

import tobject.TResult;

/** A page of one server: its node groups, counted in the title of their group box, and the servers it knows as read-only forms. */
public class PageContext3 {
    final DataSource session;
    TResult snapshot = new TResult();
    /** The name the server's status gives, as ObjectDetailPage reads it. */
    String current = "";

    public PageContext3(DataSource session) {
        this.session = session;
    }

    public void build(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setLayout(new GridLayout(1, false));
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        CountGroupPanel panel = new CountGroupPanel(this, group,
                OptionFormatter.create("Node groups", new String[] {"GROUP_NAME", "NODE_NAME"}), group);
        panel.openDialog();
        new ObjectDetailPage(this, parent, new String[] {"SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION"});
    }
}
