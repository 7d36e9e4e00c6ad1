package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/** The areas of the main window, set by MainView. */
public class ShellHolder {
    public static Shell shell;
    public static Composite content;

    public static Composite toolbar;
    public static Composite filterArea;
    public static Composite searchBar;
    public static Composite optionsBar;
    public static Composite inputArea;
    public static Composite infoArea;
    public static Composite statusArea;
    public static Composite summary;

    /** Creates the bars, one row each, in the parent's grid. */
    public static void createAreas(Composite parent) {
        toolbar = bar(parent);
        filterArea = bar(parent);
        searchBar = bar(parent);
        optionsBar = bar(parent);
        inputArea = bar(parent);
        infoArea = bar(parent);
        statusArea = bar(parent);
        summary = bar(parent);
    }

    private static Composite bar(Composite parent) {
        Composite bar = new Composite(parent, SWT.NONE);
        bar.setLayout(new RowLayout(SWT.HORIZONTAL));
        bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return bar;
    }

    /** The main window's bar for the filters of the page shown. */
    public static Composite filterBar;

    /** The header row of the page shown: its pickers and summary fields. */
    public static Composite header;

    /** The main window's bar for the page's counts. */
    public static Composite infoBar;

    /** The main window's bar for the page's tools. */
    public static Composite toolbarParent;

    /** The main window's bar for the page's tools. */
    public static Composite toolArea;

    /** The main window's bar for the page's totals. */
    public static Composite summaryArea;

    /** The main window's bar for the page's settings widgets. */
    public static Composite composite;
}
