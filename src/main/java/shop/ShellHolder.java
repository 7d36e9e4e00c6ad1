package shop;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/** The areas of the main window, set by MainView. */
public class ShellHolder {
    public static Shell shell;
    public static Composite content;

    /** The main window's bar for the filters of the page shown. */
    public static Composite filterBar;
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
