package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import shop.ComboField;
import shop.Field;
import shop.Filter;
import shop.Ui;

/** The results of a server's client schedules, with a flag, a state and a node filter, shown in a ResultFilterPage. */
class ResultController {
    final DataSource dataSource;
    final ArrayList<String> stateItems = new ArrayList<>(List.of("All", "Answered", "Not signed", "Not entered"));
    final ArrayList<String> filterColumns = new ArrayList<>();
    Field countLabel;
    CheckField flagCheck;
    ComboField stateCombo;
    Filter filter;

    ResultController(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Creates the page's panel; the node filter offers the server's nodes. */
    void build(Composite parent) {
        try {
            filterColumns.addAll(dataSource.execute("select node_name from nodes").getValues("NODE_NAME"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        new ResultFilterPage(this, parent, new String[] {"SCHEDULED_START", "ACTUAL_START", "DOMAIN_NAME", "SCHEDULE_NAME", "NODE_NAME", "STATUS", "RESULT"});
    }
}
