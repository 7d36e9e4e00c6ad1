package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.Widgets;
import tobject.FieldValue;
import tobject.TResult;

/** The menu's scripts page: it holds the data source and the output of the script shown; one tab for each server script. */
class AppContext3 {
    final DataSource dataService;
    TResult results = new TResult();
    private final ArrayList<String> scripts;

    AppContext3(DataSource dataService) throws ConfigException {
        this.dataService = dataService;
        this.scripts = dataService.runCommand("select name from scripts").getValues("NAME");
    }

    void build(Composite parent) throws ConfigException {
        TabFolder folder = Widgets.createTabFolder(parent);
        for (String script : scripts) {
            ArrayList<String> columns = new ArrayList<>();
            for (Map.Entry<String, FieldValue> column : dataService.fetchResults(script).first()) {
                columns.add(column.getKey());
            }
            TabItem tab = new TabItem(folder, SWT.NONE);
            tab.setText(script);
            Composite page = Widgets.createGrid(folder, 1);
            tab.setControl(page);
            new ResultPanel2(this, page, columns.toArray(new String[0]), script);
        }
    }
}
