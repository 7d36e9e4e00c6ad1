package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import shop.Filter;
import shop.Ui;

import tobject.TResult;

/** The file spaces of a server, with a node filter, shown in an OptionsPage2. */
class OptionsHost {
    final DataSource dataSource;
    final ArrayList<String> nodeNames = new ArrayList<>();
    Filter filter;
    TResult result = new TResult();

    OptionsHost(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Reads the rows of the server's selected query. */
    void startUp() {
        try {
            result = dataSource.query(true);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            result = new TResult();
        }
    }

    /** Creates the page's panel; the node filter offers the server's nodes. */
    void build(Composite parent) {
        try {
            nodeNames.addAll(dataSource.execute("select node_name from nodes").getValues("NODE_NAME"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        dataSource.execute(ActionIds.ALLFILESPACES);
        new OptionsPage2(this, parent, new String[] {"NODE_NAME", "FILESPACE_NAME", "FILESPACE_TYPE", "CAPACITY", "PCT_UTIL", "BACKUP_END"});
    }
}
