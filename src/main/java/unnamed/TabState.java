package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckField;
import shop.Field;
import shop.Filter;
import shop.OptionFormatter;
import tobject.TObject;
import tobject.TResult;

/**
 * The menu's virtual machine summary page: it holds the data source, the server queries the summary joins, their rows,
 * the server database record and the page's widgets.
 */
class TabState {
    final DataSource service;
    /** The server queries whose rows the summary shows. */
    final ArrayList<ActionIds> options = new ArrayList<>();
    /** The node names the filter offers. */
    final ArrayList<String> source = new ArrayList<>();
    /** The server database record (sizes and use). */
    final TObject extraInfo;
    TResult result = new TResult();
    CheckField checkField;
    Filter filter;
    Field usedField;
    Field freeField;
    TabItem detailItem;

    TabState(DataSource service) throws ConfigException {
        this.service = service;
        this.extraInfo = service.getInfo();
    }

    /** Reads the rows of every registered query, each once; the filter offers their node names. */
    void prepare() {
        TResult rows = new TResult();
        try {
            for (ActionIds option : options.stream().distinct().toList()) {
                rows.append(service.query(option));
            }
        } catch (ConfigException e) {
            shop.Ui.showError(e.getMessage());
        }
        result = rows;
        for (String node : rows.getValues("NODE_NAME")) {
            if (!source.contains(node)) {
                source.add(node);
            }
        }
    }

    void build(Composite parent) {
        new SummaryTab2(this, parent, OptionFormatter.create("Virtual machines", new String[] {"NODE_NAME",
                "FILESPACE_NAME", "LOGICAL_MB", "NUM_FILES", "STGPOOL_NAME", "TOTAL_SPACE_USED"}));
    }
}
