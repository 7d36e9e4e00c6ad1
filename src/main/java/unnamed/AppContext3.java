package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's scripts page; it holds the data source and the server's scripts. */
class AppContext3 {
    final DataSource service;
    private final java.util.ArrayList<String> scripts;

    AppContext3(DataSource service) throws ConfigException {
        this.service = service;
        this.scripts = service.runCommand("select name from scripts").getValues("NAME");
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
