/*
 * Shows a list panel whose detail area is a two-tab folder for the chosen item, sharing state with
 * its TabHost through owner.selection, owner.summaryItem and owner.detailItem. Loading, creation,
 * selection and deletion all go through owner.context, and each result is handed to applyItem. The
 * detail tabs are built by the host, so this class only wires the chosen item and the tab items
 * into the host before building them.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import tobject.TObject;
import tobject.TResult;

class DetailTabs extends shop.BasePanel {

    DetailTabs(TabHost host, Composite parent, String[] cols) {
        // Assigned before super(...) so owner is already set if the base constructor calls an
        // overridden method that reads it.
        owner = host;
        super(parent, cols);
    }

    @Override
    protected void init() {
        buildList();
    }

    @Override
    protected boolean isValid(TObject item) {
        return true;
    }

    @Override
    protected void fillDetails(Composite parent, TObject item) {
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        
        // SummaryTab.loadResult reads owner.selection and owner.summaryItem, so both are set here
        // before any tab content is built.
        owner.selection = item;
        owner.summaryItem = new TabItem(folder, SWT.NONE);
        owner.summaryItem.setText(strings[2]);
        // The summary tab's caption is set once here, and SummaryTab.loadResult later replaces it
        // with a prefix plus the row count.
        owner.summaryItem.setControl(owner.buildNotesTab(folder));
        owner.detailItem = new TabItem(folder, SWT.NONE);
        owner.detailItem.setControl(owner.buildDetailTab(folder));
        
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        
        // A fixed height of 450 pixels, with horizontal fill only, keeps the folder from growing
        // with its contents.
        data.heightHint = 450;
        folder.setLayoutData(data);
    }

    @Override
    protected TResult loadResult() {
        try {
            return owner.context.loadSummaries();
        } catch (ConfigException ex) {
            shop.Ui.showError(ex.getMessage());

            // On a load failure the error is shown and null is returned, whereas NotesTab returns
            // TResult.EMPTY in the same case.
            return null;
        }
    }

    @Override
    protected TObject getItem() {
        return owner.context.getObject(strings[3]);
    }

    @Override
    protected void openDialog() {
        new SummaryLoader(this, owner.context).run();
    }

    @Override
    public void create() {
        SummaryQuery query = new SummaryQuery(owner.context);
        
        // The selection only happens when the query reports it is ready; otherwise create does
        // nothing.
        if (query.isReady()) {
            // Selects the row whose strings[1] field equals the value stored under that same key
            // in the query data.
            select(strings[1], query.getData().get(strings[1]));
        }
    }

    @Override
    public void onSelect(TObject item) {
        applyItem(new ItemSaver(owner.context, item).build());
    }

    @Override
    public void onDelete(TObject item) {
        String label = item.getText(strings[0]);
        
        // Nothing is deleted unless the user confirms a prompt made of a fixed text followed by
        // the item's label.
        if (shop.Ui.confirm(strings[4] + label)) {
            try {
                // Deletes by the item's strings[1] value and passes the executed result to
                // applyItem so the list reflects the removal.
                applyItem(owner.context.deleteSummary(item.get(strings[1])).execute());
            } catch (ConfigException ex) {
                shop.Ui.showError(ex.getMessage());
            }
        }
    }

    private static final String[] strings;
    final TabHost owner;

    // Decodes the string table: two encoded blobs of length-prefixed parts.
    static {
        String[] a = new String[5];
        int k = 0;
        String s = "";
        int l = s.length();
        int i = 14;
        int j = -1;
        int m = 54;
        boolean second = false;
        for (;;) {
            j++;
            char[] copy = s.substring(j, j + i).toCharArray();
            int i1 = 0;
            do {
                int key;
                switch (i1 % 7) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 71;
                    break;
                case 5:
                    key = 96;
                    break;
                default:
                    key = 57;
                    break;
                }
                // Each character is XORed with m ^ key, where key cycles through seven constants
                // by position; after each part the next character gives the next part's length,
                // and once the first blob ends the loop switches seed and length to the second
                // blob before stopping.
                copy[i1] = (char) (copy[i1] ^ (m ^ key));
                i1++;
            } while (i1 < copy.length);
            a[k++] = new String(copy).intern();
            j += i;
            if (j < l) {
                i = s.charAt(j);
                continue;
            }
            if (second) {
                break;
            }
            s = "";
            l = s.length();
            i = 9;
            j = -1;
            m = 68;
            second = true;
        }
        strings = a;
    }
}
