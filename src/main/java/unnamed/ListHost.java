package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.TableFlags;
import shop.Ui;
import shop.Widgets;
import tobject.FieldValue;
import tobject.TResult;

/** The console of a data source: its saved scripts (NotesTab), a command line, and the last command's result (FilterPage3). */
public class ListHost {
    final DataSource context;
    /** The last command run. */
    String keyword = "";
    private Composite root;
    private FilterPage3 page;

    public ListHost(DataSource context) {
        this.context = context;
    }

    public Composite create(Composite parent) {
        root = Widgets.createGrid(parent, 1);
        new NotesTab(this, root, new String[] {"NAME", "DESCRIPTION", "CHG_TIME"});
        Composite line = Widgets.createGrid(root, 2);
        line.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Text command = new Text(line, SWT.BORDER);
        command.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Widgets.createButton(line, "Run").addListener(SWT.Selection, (Listener & Serializable) event -> {
            keyword = command.getText().trim();
            try {
                show(context.execute(keyword));
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        });
        return root;
    }

    /** Shows a result of the last command in place of the one before. */
    void show(TResult result) {
        if (page != null) {
            page.dispose();
        }
        ArrayList<String> columns = new ArrayList<>();
        for (Map.Entry<String, FieldValue> entry : result.first()) {
            columns.add(entry.getKey());
        }
        page = new FilterPage3(this, root, columns.toArray(new String[0]), EnumSet.noneOf(TableFlags.class), result, context.getContext());
        root.layout(true, true);
    }
}
