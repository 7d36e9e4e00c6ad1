package unnamed;

import org.eclipse.swt.widgets.Composite;

/** The servers of a data source (ObjectDetailPage), each shown as a read-only form. */
public class PageContext3 {
    final DataSource session;
    /** The name the server's status gives, as ObjectDetailPage reads it. */
    String current = "";

    public PageContext3(DataSource session) {
        this.session = session;
    }

    public void build(Composite parent) {
        new ObjectDetailPage(this, parent, new String[] {"SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION"});
    }
}
