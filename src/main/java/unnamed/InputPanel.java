package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Counter;
import shop.TextField;
import shop.Widgets;

class InputPanel extends Counter {
    private TextField inputField;
    private String value;

    private static final String[] strings;

    static {
        String[] strings2 = new String[3];
        int stringsIndex = 0;
        String encoded = "";
        char chunkLengthChar = '\u0006';
        int pos = -1;
        while (true) {
            // each chunk is preceded by a char holding its length
            pos += 1;
            String chunk = encoded.substring(pos, pos + chunkLengthChar);
            strings2[stringsIndex] = decode(chunk, 116).intern();
            stringsIndex += 1;

            pos += chunkLengthChar;

            if (pos >= encoded.length()) {
                break;
            }

            chunkLengthChar = encoded.charAt(pos);
        }
        strings = strings2;
    }

    private static String decode(final String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mod;

            switch (i % 7) {
                case 0:
                    mod = 108;
                    break;
                case 1:
                    mod = 26;
                    break;
                case 2:
                    mod = 86;
                    break;
                case 3:
                    mod = 123;
                    break;
                case 4:
                    mod = 60;
                    break;
                case 5:
                    mod = 21;
                    break;
                default:
                    mod = 65;
                    break;
            }

            chars[i] ^= (key ^ mod);
        }
        return new String(chars);
    }

    public InputPanel(String initialValue) {
        super(strings[0]);
        value = initialValue;
        setMessage(strings[2]);
    }

    public String trimmedValue() {
        return value.trim();
    }

    @Override
    public void createDialog(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 2);
        inputField = new TextField(composite, strings[1], value, 200);
        inputField.setFocus();
    }

    @Override
    protected boolean operations() {
        value = inputField.getText();
        return true;
    }
}
