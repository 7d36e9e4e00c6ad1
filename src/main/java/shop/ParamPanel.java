package shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import tobject.TResult;

public class ParamPanel extends Slot {

    public Integer selectedTag;
    private final Map<Integer, String> edits = new HashMap<>();
    final static TreeMap<Integer, ColorPalette> tagColors;
    private final Map<Integer, String> labels;
    private final TResult result;
    private ItemSection resultView;
    final ArrayList<Button> buttons = new ArrayList<>();
    private static final String[] strings;

    public ParamPanel(TResult result, Map<Integer, String> labels, Integer tag) {
        super(strings[5]);
        this.labels = labels;
        this.result = result;
        setDescription(strings[17]);
        setWidth(640);
        selectedTag = (tag == null) ? 0 : tag;
    }

    public TResult getResult() {
        return resultView == null ? result : resultView.getResult();
    }

    @Override
    protected void createControls(Composite c) {
        Composite cc = SwtUtil.createGroup(c, strings[11], 4);
        cc.setBackgroundMode(SWT.INHERIT_FORCE);
        tagColors.keySet().forEach(i -> addTagRow(cc, i));
        if (!result.isEmpty()) {
            this.resultView = new ItemSection(c, result, strings[2], 10, strings[16], strings[14]);
            resultView.refresh();
        }
    }

    private void addTagRow(Composite cc, int i) {
        Button bTag = new Button(cc, SWT.NONE);
        buttons.add(bTag);
        bTag.setText("");
        bTag.setForeground(tagColors.get(i).toColor());
        if (i == selectedTag) {
            bTag.setBackground(ColorPalette.BLUE_LIGHT.toColor());
        }
        bTag.addListener(SWT.Selection, (Listener & Serializable) event -> {
            selectedTag = i;
            buttons.forEach(b -> b.setBackground(ColorPalette.WHITE.toColor()));
            bTag.setBackground(ColorPalette.BLUE_LIGHT.toColor());
        });
        bTag.setSelection(i == selectedTag);
        SwtUtil.setWidth(bTag, 40);
        Text textTagLabel = new Text(cc, SWT.BORDER | SWT.SINGLE);
        textTagLabel.setText(labels.get(i));
        textTagLabel.setLayoutData(R.fillHorizontal());
        textTagLabel.addListener(SWT.Modify, (Listener & Serializable) e -> edits.put(i, textTagLabel.getText()));
        textTagLabel.setEnabled(i != 0);
    }

    public Map<Integer, String> getEdits() {
        return edits;
    }

    @Override
    protected boolean validate() {
        setMessage("");
        return true;
    }

    public static Color getTagColor(int tag) {
        return tagColors.containsKey(tag) ? tagColors.get(tag).toColor() : null;
    }

    public static boolean isAllowed(Integer value, Map<Integer, Boolean> filterTag) {
        if (!filterTag.containsValue(true)) {
            return true;
        }
        if (filterTag.get(value) == null) {
            return false;
        }
        if (value == 0 || !filterTag.get(value)) {
            return false;
        }

        return true;
    }

    static {
        // decodes the packed string table: two packed parts, each made of length-prefixed chunks
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0007';
        int position = -1;
        int key = 99;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0007';
            position = -1;
            key = 15;
            lastPart = true;
        }
        strings = decoded;

        tagColors = new TreeMap<>();
        tagColors.put(0, ColorPalette.TAG_NONE);
        tagColors.put(1, ColorPalette.TAG_RED);
        tagColors.put(2, ColorPalette.TAG_ORANGE);
        tagColors.put(3, ColorPalette.TAG_GREEN);
        tagColors.put(4, ColorPalette.TAG_BLUE);
        tagColors.put(5, ColorPalette.TAG_PURPLE);
    }
}
