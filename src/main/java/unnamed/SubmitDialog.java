package unnamed;

import app.AppLogger;

import java.util.logging.Level;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.widgets.Composite;

import shop.Counter;
import shop.DateFormats;
import shop.LabelField2;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

public class SubmitDialog extends Counter {
    private TextField nameField;
    private LabelField2 emailField;
    private final TObject target;
    private static final String[] strings;
    static {
        String[] strings2 = new String[9];
        int stringsIndex = 0;
        String encoded = "";
        char chunkLengthChar = '\u0010';
        int key = 2;
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            // each chunk is preceded by a char holding its length
            pos += 1;
            String chunk = encoded.substring(pos, pos + chunkLengthChar);
            strings2[stringsIndex] = decode(chunk, key).intern();
            stringsIndex += 1;

            pos += chunkLengthChar;

            if (pos < encoded.length()) {
                chunkLengthChar = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the remaining strings come from a second part with its own key
            encoded = "";
            chunkLengthChar = '\u0003';
            key = 1;
            lastPart = true;
            pos = -1;
        }
        strings = strings2;
    }

    private static String decode(final String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mod;

            switch (i % 7) {
                case 0:
                    mod = 25;
                    break;
                case 1:
                    mod = 97;
                    break;
                case 2:
                    mod = 39;
                    break;
                case 3:
                    mod = 21;
                    break;
                case 4:
                    mod = 112;
                    break;
                case 5:
                    mod = 88;
                    break;
                default:
                    mod = 123;
                    break;
            }

            chars[i] ^= (key ^ mod);
        }
        return new String(chars);
    }

    public SubmitDialog(TObject item) {
        target = item.clone();
        setResizable(true);
        setWidth(480);
        String id = item.get(strings[1]);
        setMessage(strings[0] + id);
    }

    @Override
    public void createDialog(Composite parent) {
        Composite box = Widgets.createGrid(parent, 2);
        nameField = new TextField(box, strings[4], "", 64).required();
        emailField = new LabelField2(box, strings[2], "", 64).required();
    }

    @Override
    protected boolean operations() {
        if (!validate(nameField))
            return false;
        if (!validate(emailField))
            return false;
        target.put(strings[3], emailField.getText());
        target.put(strings[8], nameField.getText());
        try {
            new DataSource(target).save(false, false);
            DateFormats.setDate(target, strings[5]);
            return true;
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            AppLogger.LOGGER_MAIN.write(Level.INFO,
                    strings[6] + nameField.getText() + strings[7]
                            + RWT.getRequest().getRemoteAddr());
            return false;
        }
    }

    /** The submitted row, with the name and address entered. */
    TObject getData() {
        return target;
    }
}
