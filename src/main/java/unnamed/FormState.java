package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import shop.ComboField;
import shop.Field;

/** A search for the client nodes of a server, by exact or partial name, shown in a SearchPage2. */
class FormState {
    final DataSource service;
    final String entry = "nodes";
    final ArrayList<String> comboItems;
    final String defaultValue;
    Field countField;
    Field secondCountField;
    CheckField checkField;
    ComboField comboField;

    /** Reads the names of the server's nodes, which the search offers. */
    FormState(DataSource service) throws ConfigException {
        this.service = service;
        this.comboItems = service.execute("select node_name from nodes").getValues("NODE_NAME");
        this.defaultValue = comboItems.isEmpty() ? "" : comboItems.get(0);
    }

    /** Creates the page's panel. */
    void build(Composite parent) {
        new SearchPage2(this, parent, new String[] {"NODE_NAME", "PLATFORM_NAME", "DOMAIN_NAME", "LASTACC_TIME", "LOCKED"});
    }
}
