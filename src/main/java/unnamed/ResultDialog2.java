/*
 * Builds a fixed-width dialog that collects a title and a search flag, then writes the title into
 * every object of the supplied result set and asks the tabs' REST client to start a retrieval with
 * them. The title can be typed or taken from a ConfirmDialog opened by a button. createDialog must
 * run before operations, which reads the fields it creates. Labels, keys and messages come from a
 * string table decoded once in a static initializer.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.CheckField;
import shop.Counter;
import shop.TextField;
import shop.Layouts;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class ResultDialog2 extends Counter {
    private TextField titleField;
    private CheckField searchField;
    protected final TResult results;
    final ObjectTabs tabs;
    private static final String[] strings;

    static {
        String[] strings2 = new String[15];
        int stringsIndex = 0;
        String encoded = "";
        char chunkLengthChar = '\b';
        // The key changes when the loop moves to the second encoded part, so each part is decoded
        // with its own key.
        int key = 7;
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            // each chunk is preceded by a char holding its length
            pos += 1;
            String chunk = encoded.substring(pos, pos + chunkLengthChar);
            strings2[stringsIndex] = decode(chunk, key).intern();
            stringsIndex += 1;

            pos += chunkLengthChar;

            // After the first part runs out, the loop restarts on the second part; lastPart ends
            // the loop once that second part is also used up.
            if (pos < encoded.length()) {
                chunkLengthChar = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the remaining strings come from a second part with its own key
            encoded = "";
            chunkLengthChar = '\u0019';
            key = 74;
            lastPart = true;
            pos = -1;
        }
        strings = strings2;
    }

    /**
     * Each char is XORed with key ^ a value picked by its position mod 7; for example, at i = 8
     * the position is 1, so the value is 7, and with key 7 the XOR mask is 0 and the char stays
     * unchanged.
     */
    private static String decode(final String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mod;

            switch (i % 7) {
                case 0:
                    mod = 121;
                    break;
                case 1:
                    mod = 7;
                    break;
                case 2:
                    mod = 41;
                    break;
                case 3:
                    mod = 90;
                    break;
                case 4:
                    mod = 42;
                    break;
                case 5:
                    mod = 52;
                    break;
                default:
                    mod = 55;
                    break;
            }

            chars[i] ^= (key ^ mod);
        }
        return new String(chars);
    }

    public ResultDialog2(final ObjectTabs tabs, TResult results) {
        super(strings[2]);
        this.tabs = tabs;
        this.results = results;
        setResizable(false);
        setWidth(640);
    }

    @Override
    public void createDialog(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 2);
        titleField = new TextField(composite, strings[12], "", 1024);
        Button button = Widgets.createButton(composite, strings[6]);
        SwtUtil.setWidth(button, 100);
        // The intersection cast makes the lambda serializable as well as a Listener.
        button.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
            ConfirmDialog dialog = new ConfirmDialog(tabs);
            // If the confirm dialog is cancelled, the title text is left as it was.
            if (!dialog.open())
                return;
            titleField.setValue(dialog.result);
        });
        Layouts.setSpan(button, 2);
        SwtUtil.addSpacer(composite, 10);
        searchField = new CheckField(composite, strings[7], false);
    }

    @Override
    protected boolean operations() {
        // Every result object receives the same title before the retrieval starts, so the request
        // sees it.
        results.forEach((TObject obj) -> {
            obj.put(ResultDialog2.strings[10], titleField.getValue());
        });
        TObject received = tabs.restClient
                .startRetrieve(searchField.isChecked(), results);
        // A status of zero counts as success; any other status shows the error text and returns
        // showError's result.
        if (received.getInt(strings[0]) == 0) {
            Ui.showInfo(strings[13]);
            tabs.enabled = true;
        } else {
            return Ui.showError(received.get(strings[5]));
        }
        return true;
    }
}
