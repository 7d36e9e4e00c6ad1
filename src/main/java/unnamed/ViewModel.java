package unnamed;

import java.io.Serializable;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

import app.AppLogger;

import shop.Widgets;

import tobject.TResult;

/** The node groups of a data source: a list of groups, and the entries of the chosen one (GroupPanel). */
public class ViewModel {
    final DataSource dataSource;
    /** The chosen group. */
    String key = "";

    public ViewModel(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void build(Composite parent) {
        Composite root = Widgets.createGrid(parent, 2);
        root.setLayoutData(new GridData(GridData.FILL_BOTH));
        List groups = new List(root, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        groups.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        dataSource.selectAction(ActionIds.NODEGROUP);
        dataSource.list("NODEGROUP_NAME").getValues("NODEGROUP_NAME").forEach(groups::add);
        Group group = new Group(root, SWT.NONE);
        group.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        GroupPanel entries = new GroupPanel(this, group, new String[] {"GROUP_NAME", "NODE_NAME"}, group);
        groups.addListener(SWT.Selection, (Listener & Serializable) event -> {
            key = groups.getSelectionCount() == 0 ? "" : groups.getSelection()[0];
            entries.refresh();
        });
    }

    /** The entries of a group as the server holds them now; none when the server fails (logged). */
    TResult load(String key) {
        try {
            return dataSource.load(key);
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            return new TResult();
        }
    }
}
