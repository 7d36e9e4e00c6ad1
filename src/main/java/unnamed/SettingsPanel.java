package unnamed;

import shop.Counter;

/** The shared handles that the code tests only to leave a loop early. */
public class SettingsPanel {
    /** None, so every loop that tests them runs to its end. */
    public static Counter[] getSharedHandles() {
        return null;
    }

    /** None, so every loop that tests them runs to its end. */
    public static Counter[] getCounters() {
        return null;
    }

    /** The menu's data source. */
    DataSource entryData;

    /** The items of the two choice lists. */
    final java.util.ArrayList<String> optionRows = new java.util.ArrayList<>();

    final java.util.ArrayList<String> pairRows = new java.util.ArrayList<>();

    shop.ComboField firstEditor;

    shop.ComboField secondEditor;

    String sourceName = "";

    /** The rows the choices select. */
    tobject.TResult selectionRows = new tobject.TResult();

    /** Selects the rows of a server table that hold both chosen values (an empty choice matches every row), marked with the source name. */
    void applySelection(String table, String first, String second, String source) {
        try {
            tobject.TResult rows = entryData.runCommand("select * from " + table);
            rows.filter(row -> holds(row, first) && holds(row, second));
            rows.addColumn("SOURCE", source);
            selectionRows = rows;
        } catch (ConfigException e) {
            shop.Ui.showError(e.getMessage());
        }
    }

    private static boolean holds(tobject.TObject row, String value) {
        if (value.isEmpty()) {
            return true;
        }
        for (java.util.Map.Entry<String, tobject.FieldValue> field : row) {
            if (field.getValue().value.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** The menu's settings page: the source's node names and policy domains as the two choices. */
    SettingsPanel(MenuPanel menu) throws ConfigException {
        entryData = menu.context;
        sourceName = entryData.getName();
        optionRows.addAll(entryData.getNames());
        pairRows.addAll(entryData.getGroupNames());
    }

    /** Builds the page over the source's stored record and the server's status record. */
    void buildTab(org.eclipse.swt.widgets.Composite parent) throws ConfigException {
        new ConfigurationPage(this, parent, shop.OptionFormatter.create("Settings", new String[] {"NODE_NAME", "DOMAIN_NAME",
                "SCHEDULE_NAME", "SOURCE"}), entryData.getCurrent(), entryData.getConfig(true));
    }
}
