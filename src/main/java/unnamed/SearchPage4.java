package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.Logger;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;
import shop.func.BoolFormatter;

import tobject.TObject;
import tobject.TResult;

class SearchPage4 extends BasePanel {
    final PageContext2 owner;
    private static final String[] STRINGS;

    // Decodes the class's string table: two segments, each a run of length-prefixed XOR-masked chunks.
    static {
        String[] decoded = new String[26];
        int count = 0;
        String[] segments = {"", ""};
        char[] firstLengths = {'\u0016', '"'};
        int[] keys = {9, 119};
        int[] masks = {22, 123, 48, 78, 50, 13, 33};
        for (int segment = 0; segment < segments.length; segment++) {
            String data = segments[segment];
            int length = data.length();
            // The first chunk's length comes from firstLengths; each later chunk's length is the
            // char stored just before that chunk, which is why pos steps past it at the end of the
            // loop.
            char chunkLength = firstLengths[segment];
            int pos = 0;
            while (true) {
                char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do {
                    // The mask index restarts at 0 for each chunk, so masks repeat every 7 chars
                    // within a chunk.
                    chars[index] = (char) (chars[index] ^ (keys[segment] ^ masks[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = data.charAt(pos);
                pos++;
            }
        }
        STRINGS = decoded;
    }

    SearchPage4(PageContext2 pageContext, Composite area, String[] labels, EnumSet flags) {
        // Assigned before super(...) so owner is already set if the superclass constructor calls
        // overridden methods such as init, which reads it.
        this.owner = pageContext;
        super(area, labels, flags);
    }

    @Override
    protected void init() {
        // Queries first so owner.extraResult, which loadResult returns, is replaced before the
        // panel is activated.
        getControl(STRINGS[5]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            loadExtraResult();
            setActive(true);
        });
        initLayout();
        QueryBuilder query = new QueryBuilder(owner.generalItems)
                .label(STRINGS[4]);
        // isValid reads this filter through owner.formatD, so init has to run before any row is
        // checked.
        owner.formatD = new Filter(shellHolder.filterBar, query);
        // Any change in the filter bar re-runs refresh, and with it the isValid check on each
        // object.
        owner.formatD.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
        addDefaultToolItems();
    }

    private void loadExtraResult() {
        try {
            owner.extraResult = owner.dataSource.query(true);
        } catch (ConfigException ex) {
            Logger.error(ex.getMessage());
        }
    }

    @Override
    protected TResult loadResult() {
        return owner.extraResult;
    }

    @Override
    protected boolean isValid(TObject object) {
        // An empty filter accepts every object; otherwise the field named by STRINGS[18] must
        // equal the filter text before the four-field search check runs.
        boolean flag = owner.formatD.isEmpty() || object.equalsAny(STRINGS[18], new String[]{owner.formatD.getText()});
        if (!flag) {
            return false;
        } else {
            return matchesSearch(object, new String[]{STRINGS[2], STRINGS[20], STRINGS[1], STRINGS[9]});
        }
    }

    @Override
    protected void openDialog() {
        // run() is called directly, so the task executes on the calling thread.
        new ExecutionTask(this, owner.dataSource).run();
    }

    @Override
    public void onDispose() {
    }

    @Override
    public void onSelect(TObject object) {
    }

    @Override
    public void onDelete(TObject object) {
        // The item built from the data source is passed to onSelect.
        onSelect(new ItemBuilder(owner.dataSource, this)
                .build());
    }

    @Override
    public String formatValue(TObject object, String fieldName) {
        // Field names match case-insensitively; one field is shown with the MB boolean style,
        // another with the object's own formatting, and any other field falls back to the
        // superclass.
        if (fieldName.equalsIgnoreCase(STRINGS[14])) {
            return BoolFormatter.format(object.get(fieldName), BoolFormatter.MB);
        } else if (fieldName.equalsIgnoreCase(STRINGS[17])) {
            return object.getFormatted(fieldName);
        } else {
            return super.formatValue(object, fieldName);
        }
    }

    @Override
    protected void fillDetails(Composite area, TObject item) {
        // The area argument is replaced, so rows always go into a fresh detail area, three
        // label/value pairs in the order written.
        area = createDetailArea();
        new LabelField(area, STRINGS[21], item.get(STRINGS[11]));
        new LabelField(area, STRINGS[15], item.get(STRINGS[22]));
        new LabelField(area, STRINGS[3], item.get(STRINGS[13]));
    }
}
