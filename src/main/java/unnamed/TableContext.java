package unnamed;

import org.eclipse.swt.custom.CTabFolder;

/** The owner of ActionTable: the main window whose tab folder the table opens library tabs in. */
public class TableContext {
    /** The window part ActionTable reads. */
    public static class Window {
        public final TabManager tabs;

        Window(CTabFolder folder) {
            tabs = new TabManager(folder);
        }

        /** Whether the window is still shown. */
        public boolean isActive() {
            return !tabs.folder.isDisposed() && tabs.folder.isVisible();
        }
    }

    public final Window window;

    public TableContext(CTabFolder folder) {
        window = new Window(folder);
    }
}
