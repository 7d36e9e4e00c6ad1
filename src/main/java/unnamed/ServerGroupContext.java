package unnamed;

import org.eclipse.swt.widgets.Composite;

/** The server groups page of a server: the groups in a ServerGroupPage, each group's members below it. */
class ServerGroupContext {
    final DataSource service;

    ServerGroupContext(DataSource service) {
        this.service = service;
    }

    /** Creates the page's panel. */
    void build(Composite parent) {
        new ServerGroupPage(this, parent, new String[] {"GROUP_NAME", "DESCRIPTION", "CHG_TIME", "CHG_ADMIN"});
    }
}
