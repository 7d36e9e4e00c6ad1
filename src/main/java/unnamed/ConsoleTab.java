/*
 * Builds a closable tab that shows a list for one DataSource, titled with the source's name and
 * given an icon whose name is set once in the static initializer. The list control is not built in
 * the constructor; initControl creates it later from the stored source and attaches it to the tab.
 */
package unnamed;

import org.eclipse.swt.custom.CTabFolder;

class ConsoleTab extends TabItemBase {
    private static final String iconName;
    private final DataSource project;

    // Each character is XORed with a fixed key and a 7-entry cycle.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 90;
                    break;
            }
            // Each character is combined with 25 XOR the cycle entry, so index 7 reuses the mask
            // of index 0, index 8 that of index 1, and so on.
            chars[i] = (char) (chars[i] ^ (25 ^ mask));
            i++;
        } while (i < chars.length);
        iconName = new String(chars).intern();
    }

    public ConsoleTab(CTabFolder folder, DataSource p) {
        super(folder, ViewOption.CONSOLE, p.getName());
        setShowClose(true);
        setImage(shop.Images.get(iconName));
        this.project = p;
    }

    public void initControl() {
        control = new ListHost(project).create(getParent());
        setControl(control);
    }
}
