package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

import shop.TableFlags;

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

    /** The view of the finished jobs, whose library rows open tabs in the window's tab folder. */
    public void build(Composite parent) {
        new ActionTable(this, parent, new String[] {"SERVER", "JOB", "STATUS", "START", "END"}, EnumSet.noneOf(TableFlags.class));
    }
}
