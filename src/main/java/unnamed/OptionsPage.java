package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import app.login.UserSession;

import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.Field;
import shop.SwtUtil;
import shop.LabelField;

import tobject.TObject;
import tobject.TResult;

class OptionsPage extends BasePanel {
    final SettingsModel owner;
    private static final String[] STRINGS;

    static {
        // Decodes the string table: entries are length-prefixed and XOR-masked per section
        String[] strings = new String[41];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0007';
        int pos = -1;
        outer:
        while (true) {
            int key = 34;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 47;
                            break;
                        case 1:
                            mask = 36;
                            break;
                        case 2:
                            mask = 53;
                            break;
                        case 3:
                            mask = 82;
                            break;
                        case 4:
                            mask = 77;
                            break;
                        case 5:
                            mask = 18;
                            break;
                        default:
                            mask = 95;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (key ^ mask));
                    i++;
                } while (i < chars.length);
                String decoded = new String(chars).intern();
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        STRINGS = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u000b';
                        pos = -1;
                        break;
                }
                key = 73;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    OptionsPage(SettingsModel model, Composite composite, String[] columns) {
        owner = model;
        super(composite, columns);
    }

    @Override
    protected void init() {
        initLayout();
        if (!UserSession.getInstance().isTablet()) {
            new Field(form.optionsArea, STRINGS[1], owner.settings.getBool(STRINGS[8]));
            SwtUtil.addSpacer(form.optionsArea, 10);
            new Field(form.optionsArea, STRINGS[9], owner.settings.getBool(STRINGS[27]));
        }
        owner.status2Check = new CheckField(form.filterArea, STRINGS[5], false);
        owner.status2Check.addListener(SWT.Selection, (Serializable & Listener) this::onFirstChanged);
        owner.status3Check = new CheckField(form.filterArea, STRINGS[36], false);
        owner.status3Check.addListener(SWT.Selection, (Serializable & Listener) this::onSecondChanged);
        owner.status1Check = new CheckField(form.filterArea, STRINGS[3], false);
        owner.status1Check.addListener(SWT.Selection, (Serializable & Listener) this::onThirdChanged);
        owner.status0Check = new CheckField(form.filterArea, STRINGS[32], true);
        owner.status0Check.addListener(SWT.Selection, (Serializable & Listener) this::onFourthChanged);
    }

    @Override
    protected TResult loadResult() {
        try {
            return owner.query.execute();
        }
        catch (ConfigException configException) {
            shop.Ui.showError(configException.getMessage());
            return null;
        }
    }

    @Override
    protected void openDialog() {
        new shop.ActionRunner(this, owner.query.title).run();
    }

    @Override
    protected boolean isValid(TObject tObject) {
        int status = tObject.getInt(STRINGS[25]);
        if (!(owner.status0Check.isChecked() || status != 0)) {
            return false;
        }
        if (!(owner.status1Check.isChecked() || status != 1)) {
            return false;
        }
        if (!(owner.status3Check.isChecked() || status != 3)) {
            return false;
        }
        if (!(owner.status2Check.isChecked() || status != 2)) {
            return false;
        }
        return matchesSearch(tObject, new String[] {STRINGS[26], STRINGS[10], STRINGS[21], STRINGS[16]});
    }

    @Override
    public void create() {
    }

    @Override
    public void onSelect(TObject tObject) {
    }

    @Override
    public void onDelete(TObject tObject) {
    }

    private String statusText(int status) {
        if (status == 1) {
            return STRINGS[40];
        }
        if (status == 2) {
            return STRINGS[6];
        }
        if (status == 3) {
            return STRINGS[38];
        }
        return STRINGS[7];
    }

    @Override
    public String formatValue(TObject tObject, String string) {
        if (string.equalsIgnoreCase(STRINGS[25])) {
            return this.statusText(tObject.getInt(string));
        }
        return super.formatValue(tObject, string);
    }

    @Override
    protected Font getFont(TObject tObject, String string) {
        if (string.equalsIgnoreCase(STRINGS[13])) {
            return boldFont;
        }
        return null;
    }

    Color statusColor(int status) {
        if (status == 0) {
            return ColorPalette.YELLOW2.toColor();
        }
        if (status == 1) {
            return ColorPalette.CLOVERGREEN.toColor();
        }
        if (status == 2) {
            return ColorPalette.RED.toColor();
        }
        return SwtUtil.systemColor(SWT.COLOR_GRAY);
    }

    @Override
    protected Color getBackground(TObject tObject, String string) {
        if (string.equalsIgnoreCase(STRINGS[25])) {
            return this.statusColor(tObject.getInt(string));
        }
        return null;
    }

    @Override
    protected Color getColor(TObject tObject, String string) {
        if (string.equalsIgnoreCase(STRINGS[25])) {
            return ColorPalette.WHITE.toColor();
        }
        return null;
    }

    @Override
    protected void fillDetails(Composite composite, TObject tObject) {
        Composite details = createDetailArea();
        new LabelField(details, STRINGS[20], tObject.get(STRINGS[33]));
        new LabelField(details, STRINGS[15], tObject.get(STRINGS[18]));
        new LabelField(details, STRINGS[2], this.statusText(tObject.getInt(STRINGS[0])));
        new LabelField(details, STRINGS[34], tObject.get(STRINGS[19]));
        new LabelField(details, STRINGS[22], tObject.get(STRINGS[31]));
    }

    private void onFirstChanged(Event event) {
        this.refresh();
    }

    private void onSecondChanged(Event event) {
        this.refresh();
    }

    private void onThirdChanged(Event event) {
        this.refresh();
    }

    private void onFourthChanged(Event event) {
        this.refresh();
    }
}
