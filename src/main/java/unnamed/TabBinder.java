package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.OptionFormatter;
import shop.Widgets;

import tobject.TObject;

/** The client schedules of a server, one tab each, with the nodes associated with the schedule (ToolbarPageHandler). */
class TabBinder {
    private static final String[] COLUMNS = { "NODE_NAME", "DOMAIN_NAME", "SCHEDULE_NAME", "CHG_TIME", "CHG_ADMIN" };

    /** The server the tabs read and change, and the row count of the tab read last. */
    final Binding binding;

    TabBinder(DataSource dataSource) {
        binding = new Binding(dataSource);
    }

    /** One tab for each client schedule of the server. */
    Composite build(Composite parent) throws ConfigException {
        Composite page = Widgets.createGrid(parent, 1);
        TabFolder folder = Widgets.createTabFolder(page);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        for (TObject schedule : binding.dataSource.select("select * from client_schedules")) {
            TabItem item = new TabItem(folder, SWT.NONE);
            item.setText(schedule.get("DOMAIN_NAME") + " / " + schedule.get("SCHEDULE_NAME"));
            Composite tab = Widgets.createGrid(folder, 1);
            item.setControl(tab);
            new ToolbarPageHandler(this, tab, OptionFormatter.create(item.getText(), COLUMNS), schedule, item);
        }
        return page;
    }

    /** The server of the schedule tabs and the row count of the tab read last. */
    static class Binding {
        final DataSource dataSource;
        int resultCount;

        Binding(DataSource dataSource) {
            this.dataSource = dataSource;
        }
    }
}
