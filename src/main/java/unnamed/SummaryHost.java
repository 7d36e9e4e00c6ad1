package unnamed;

import org.eclipse.swt.widgets.Composite;

/** The summary page of a server: the server's activity summary in a SummaryPage. */
class SummaryHost {
    final DataSource service;

    SummaryHost(DataSource service) {
        this.service = service;
    }

    /** Creates the page's panel. */
    void build(Composite parent) {
        new SummaryPage(this, parent, new String[] {"START_TIME", "END_TIME", "ACTIVITY", "ENTITY", "BYTES", "SUCCESSFUL"});
    }
}
