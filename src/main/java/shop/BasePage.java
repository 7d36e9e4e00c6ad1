package shop;

import org.eclipse.swt.widgets.Composite;

import unnamed.DataSource;

/** A page of one data source whose content a subclass builds in createContents. */
public abstract class BasePage {
    /** The page's data source. */
    protected final DataSource Config;

    protected BasePage(DataSource dataSource) {
        this.Config = dataSource;
    }

    /** Builds the page's controls into the parent. */
    public abstract void createContents(Composite parent);

    /** The page's data source, for the panels the page builds. */
    public DataSource getDataSource() {
        return Config;
    }
}
