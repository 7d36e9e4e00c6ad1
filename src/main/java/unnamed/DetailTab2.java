/*
 * Supplies a detail panel whose rows come from a fetch on the owner's client using the owner's
 * current selection, and isValid accepts every row. When a row is shown, one of its fields is used
 * to look up the full object, and four values from that object are added to a fresh detail area:
 * two through DateFormats.addField and two as labelled fields. All field and query names come from
 * a string table built once when the class loads.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class DetailTab2 extends shop.BasePanel {

    final ViewContext owner;
    private static final String[] STRINGS;

    // The string table is stored as two length-prefixed blocks, each decoded with its own key.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        // The first entry's length is given here; each later entry's length is read from the
        // character just after the previous entry.
        int partLength = '\n';
        int key = 14;
        boolean secondBlock = false;
        int pos = -1;
        while (true) {
            // pos starts at -1, so this step puts the first entry at index 0 and afterwards skips
            // over the length character.
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + partLength), key);
            pos += partLength;
            if (pos < data.length()) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Switching blocks resets the position and loads the second block's first length and
            // key; the flag ends the loop after that block's last entry.
            data = "";
            partLength = '\b';
            key = 10;
            secondBlock = true;
            pos = -1;
        }
        STRINGS = decoded;
    }

    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 58;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 74;
                    break;
            }
            // The effective mask is the block key XOR the cycle entry, so the two blocks decode
            // differently with the same cycle.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * owner is set before the base constructor runs, so any override reached during construction
     * can already read it.
     */
    DetailTab2(ViewContext owner, Composite parent, String[] header, EnumSet flags) {
        this.owner = owner;
        super(parent, header, flags);
    }

    @Override
    protected void init() {
        initLayout();
    }

    @Override
    protected TResult loadResult() {
        return owner.client.fetch(STRINGS[5], owner.selection);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected boolean isValid(TObject item) {
        return true;
    }

    @Override
    protected void fillDetails(Composite parent, TObject obj) {
        Composite panel = createDetailArea();
        try {
            // obj is replaced by the looked-up object; when the lookup returns null, no fields are
            // added.
            obj = owner.client.findObject(obj.get(STRINGS[0]));
            if (obj != null) {
                shop.DateFormats.addField(owner.client, panel, obj.get(STRINGS[1]));
                shop.DateFormats.addField(owner.client, panel, obj.get(STRINGS[3]));
                new shop.LabelField(panel, STRINGS[2], obj.get(STRINGS[7]));
                new shop.LabelField(panel, STRINGS[4], obj.get(STRINGS[6]));
            }
        } catch (ConfigException e) {
            // a failed lookup leaves the panel empty
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelect(TObject data) {
    }

    @Override
    public void onDelete(TObject obj) {
    }
}
