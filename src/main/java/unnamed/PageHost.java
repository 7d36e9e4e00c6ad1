package unnamed;

import org.eclipse.swt.widgets.Composite;

/** A minimal action page over a data source: the rows of its current table in an ActionPage2. */
public class PageHost {
    final DataSource dataSource;

    public PageHost(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void build(Composite parent) {
        new ActionPage2(this, parent, new String[] {"NODE_NAME", "PLATFORM_NAME", "DOMAIN_NAME", "LASTACC_TIME"});
    }
}
