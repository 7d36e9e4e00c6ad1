/*
 * Lists notes with a filter and shows, for the chosen note, a read-only text built from its
 * entries, with a button that copies that text. Entries are loaded through owner.context,
 * filtered, and joined one per line; the joined text is also stored back on the item. New, edited
 * and deleted notes are passed to applyItem, and context errors are reported through
 * shop.Ui.showError.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;
import tobject.TResult;

class NotesTab extends shop.BasePanel {

    NotesTab(ListHost host, Composite parent, String[] cols) {
        owner = host;
        // Like DetailTabs, the field is assigned before super(...) so it exists if the base
        // constructor calls back into this class.
        super(parent, cols);
    }

    @Override
    protected void init() {
        // The filter is built before the list, the same order SummaryTab uses after its tool
        // items.
        buildFilter();
        buildList();
    }

    @Override
    protected boolean isValid(TObject item) {
        return true;
    }

    @Override
    protected void fillDetails(Composite parent, TObject item) {
        Composite panel = createDetailArea(1);
        // The copy button is created before the text widget, so it sits above it in the one-column
        // detail area.
        Button copyButton = shop.Ui.createButton(panel, 14);
        Text text = new Text(panel, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
        
        shop.Counter[] handles = SettingsPanel.getSharedHandles();
        
        // The intersection cast makes the lambda Serializable; the listener reads the text
        // widget's current content at click time, not the text built below.
        copyButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
            shop.Ui.copyText(text.getText());
        });
        
        StringBuilder builder = new StringBuilder();
        
        try {
            Iterator iterator = owner.context.loadEntries(item.get(strings[10])).iterator();
            
            while (iterator.hasNext()) {
                TObject entry = (TObject) iterator.next();
                String name = entry.get(strings[0]).trim();
                
                // An entry is skipped when its strings[2] field is blank and its name matches the
                // item's strings[7] field ignoring case, or when its strings[15] field is blank
                // and its name is empty.
                boolean skip = entry.get(strings[2]).trim().equals("") && name.equalsIgnoreCase(item.get(strings[7]).trim());
                
                skip = skip || entry.get(strings[15]).trim().equals("") && name.isEmpty();
                
                if (!skip) {
                    // Each kept entry adds one trimmed line plus the platform line separator, so
                    // two kept entries "a" and "b" give "a", separator, "b", separator.
                    builder.append(entry.get(strings[8]).trim()).append(System.lineSeparator());
                }
                
                // only a single entry is read once the shared handles are set
                if (handles != null) {
                    break;
                }
            }
        } catch (ConfigException ex) {
            shop.Ui.showError(ex.getMessage());
        }
        
        // The joined text is written back onto the item under the same key the entries' text is
        // read from, even when loading failed and the text is empty.
        item.put(strings[8], builder.toString());
        
        text.setText(builder.toString());
        shop.SwtUtil.setFontStyle(text, SWT.ITALIC);
        
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.heightHint = 250;
        text.setLayoutData(data);
    }

    @Override
    protected TResult loadResult() {
        try {
            return owner.context.loadNotes();
        } catch (ConfigException ex) {
            shop.Ui.showError(ex.getMessage());

            // Returning TResult.EMPTY rather than null leaves the list with no rows after an
            // error.
            return TResult.EMPTY;
        }
    }

    @Override
    protected TObject getItem() {
        return owner.context.getObject(strings[6]);
    }

    @Override
    protected void openDialog() {
        new NotesLoader(this, this).run();
    }

    @Override
    public void create() {
        // The dialog's result goes straight to applyItem, with no confirmation step.
        applyItem(new NewNoteDialog(owner.context).build());
    }

    @Override
    public String formatValue(TObject item, String key) {
        // Only delegates to the base formatting, so every key is shown as BasePanel formats it.
        return super.formatValue(item, key);
    }

    @Override
    public void onSelect(TObject item) {
        try {
            applyItem(new EditNoteDialog(owner.context, item, true).build());
        } catch (ConfigException ex) {
            shop.Ui.showError(ex.getMessage());
        }
    }

    @Override
    public void onDelete(TObject item) {
        // The strings[9] field both labels the prompt and identifies the note passed to
        // deleteNote.
        String label = item.getText(strings[9]);
        
        if (!shop.Ui.confirm(strings[14] + label)) {
            return;
        }
        
        try {
            applyItem(owner.context.deleteNote(item.get(strings[9])).execute());
        } catch (ConfigException ex) {
            shop.Ui.showError(ex.getMessage());
        }
    }

    private static final String[] strings;
    final ListHost owner;

    // Decodes the string table: two encoded blobs of length-prefixed parts.
    static {
        String[] a = new String[16];
        int k = 0;
        String s = "";
        int l = s.length();
        int i = 7;
        int j = -1;
        int m = 11;
        boolean second = false;
        for (;;) {
            j++;
            char[] copy = s.substring(j, j + i).toCharArray();
            int i1 = 0;
            do {
                int key;
                switch (i1 % 7) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 35;
                    break;
                case 4:
                    key = 36;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 70;
                    break;
                }
                // Decoding works as in DetailTabs, with this class's own seven-key cycle, seeds
                // and first lengths, filling sixteen slots.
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
            i = 7;
            j = -1;
            m = 59;
            second = true;
        }
        strings = a;
    }
}
