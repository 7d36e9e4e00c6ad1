package unnamed;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

/** The views of the main window, one for each entry of AppBootstrap.sidebarItems, in their order. */
public class MainViews {
    /** The number of views. */
    public static final int COUNT = 7;

    /** Builds the view with that index into the parent; tabs is the main window's tab folder. */
    public static void build(int index, Composite parent, CTabFolder tabs) {
        switch (index) {
            case 0 -> new ReportTab().buildTab(parent);
            case 1 -> new TableContext(tabs).build(parent);
            case 2 -> new SearchPanel().addTab(parent);
            case 3 -> new ListPanelState().build(parent);
            case 4 -> new DialogContext2().build(parent);
            case 5 -> new ResultsModel().build(parent);
            default -> new ScreenContext().build(parent);
        }
    }

    /** Opens the source's dashboard as a tab of the window's tab folder. */
    public static void openDashboard(CTabFolder tabs, DataSource source) {
        new DashboardTab(tabs, source).open();
    }
}
