package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.LabelField;
import shop.Widgets;
import tobject.TObject;

/** The activity summaries of a data source (DetailTabs); the selected one shows its records (SummaryTab) and details in tabs. */
public class TabHost {
    final DataSource context;
    TObject selection = new TObject();
    TabItem summaryItem;
    TabItem detailItem;

    public TabHost(DataSource context) {
        this.context = context;
    }

    public void build(Composite parent) {
        new DetailTabs(this, parent, new String[] {"START_TIME", "ACTIVITY", "NUMBER", "ENTITY", "SUCCESSFUL"});
    }

    /** The records tab of the selection. */
    Control buildNotesTab(TabFolder folder) {
        return new SummaryTab(this, folder, new String[] {"DATE_TIME", "MSGNO", "SEVERITY", "MESSAGE"}, java.util.EnumSet.noneOf(shop.TableFlags.class));
    }

    /** The details tab of the selection: each of its values. */
    Control buildDetailTab(TabFolder folder) {
        Composite details = Widgets.createGrid(folder, 2);
        for (java.util.Map.Entry<String, tobject.FieldValue> entry : selection) {
            new LabelField(details, selection.getDisplay(entry.getKey()), selection.get(entry.getKey()));
        }
        return details;
    }
}
