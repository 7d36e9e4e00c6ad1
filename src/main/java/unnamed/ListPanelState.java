package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;

import shop.TableFlags;

import tobject.TResult;

/** The combined data of the chosen servers (AppBootstrap.pendingJobs), shown in a ResultListPage. */
class ListPanelState {
    /** The window that holds the chosen tasks. */
    static class Owner {
        final TaskList tasks = new TaskList();
    }

    /** The chosen tasks: rows of AppBootstrap.pendingJobs. */
    static class TaskList {
        final TResult items = AppBootstrap.pendingJobs.clone();
    }

    final Owner owner = new Owner();
    final TResult results = new TResult();

    /** Creates the view's panel. */
    void build(Composite parent) {
        new ResultListPage(this, parent, new String[] {"SERVER", "SERVER_NAME", "PLATFORM", "VERSION"}, EnumSet.noneOf(TableFlags.class));
    }
}
