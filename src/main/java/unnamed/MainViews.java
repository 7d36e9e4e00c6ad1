package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.Widgets;

/** The views of the main window, one for each entry of AppBootstrap.sidebarItems, in their order. */
public class MainViews {
    /** The number of views. */
    public static final int COUNT = 9;

    /** Builds the view with that index into the parent; tabs is the main window's tab folder. */
    public static void build(int index, Composite parent, CTabFolder tabs) {
        switch (index) {
            case 0 -> new ReportTab().buildTab(parent);
            case 1 -> new TableContext(tabs).build(parent);
            case 2 -> new SearchPanel().addTab(parent);
            case 3 -> new ListPanelState().build(parent);
            case 4 -> new DialogContext2().build(parent);
            case 5 -> new ResultsModel().build(parent);
            case 6 -> new ScreenContext().build(parent);
            case 7 -> administration(parent);
            default -> records(parent);
        }
    }

    /** Opens the source's dashboard as a tab of the window's tab folder. */
    public static void openDashboard(CTabFolder tabs, DataSource source) {
        new DashboardTab(tabs, source).open();
    }

    /** The administration view: the user's servers, the access lists, the alert exclusions and the settings records. */
    private static void administration(Composite parent) {
        TabFolder folder = Widgets.createTabFolder(parent);
        new ItemHost().build(tab(folder, "Servers"));
        new AccessListView().build(tab(folder, "Access lists"));
        new PanelState().build(tab(folder, "Alert exclusions"));
        new Controller().build(tab(folder, "Settings"));
    }

    /** The records view: the permission records and the rows of every server of the session. */
    private static void records(Composite parent) {
        TabFolder folder = Widgets.createTabFolder(parent);
        new PageContext().build(tab(folder, "Permissions"));
        new MemberOverview().build(tab(folder, "Servers' rows"));
    }

    private static Composite tab(TabFolder folder, String title) {
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(title);
        Composite page = Widgets.createGrid(folder, 1);
        item.setControl(page);
        return page;
    }
}
