package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.AppBootstrap;
import app.Feature;
import app.login.UserSession;
import shop.BasePanel;
import shop.Fonts;
import shop.UiUtil;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class ReportView extends BasePanel {
    final StringTable host;

    private static final String[] strings;

    // Decodes the string table chunk by chunk, XOR-ing each character with a rolling key.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        outer:
        while (true) {
            int key = 78;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int chunkKey = key;
                int checkDone = charCount <= 1 ? 0 : 1;
                while (true) {
                    if (checkDone != 0) {
                        if (charCount <= charIndex) {
                            String value = new String(chars).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u000b';
                                    position = -1;
                                    break;
                            }
                            key = 27;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] target = chars;
                    int targetIndex = charIndex;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 92;
                                break;
                            case 1:
                                mask = 119;
                                break;
                            case 2:
                                mask = 98;
                                break;
                            case 3:
                                mask = 108;
                                break;
                            case 4:
                                mask = 50;
                                break;
                            case 5:
                                mask = 112;
                                break;
                            default:
                                mask = 99;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (xorKey ^ mask));
                        charIndex++;
                        if (chunkKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        target = chars;
                        targetIndex = chunkKey;
                    }
                }
            }
        }
    }

    ReportView(StringTable host, Composite parent, String[] columns) {
        this.host = host;
        super(parent, columns);
    }

    @Override
    protected void init() {
        addDefaultToolItems();
        if (!UserSession.getInstance().isGuest()) {
            Button button = this.addButton(strings[3]);
            Listener listener = (Listener & Serializable) event -> {
                final UrlResolver resolver = new UrlResolver(this.getSelected().get(strings[12]));
                if (resolver.execute()) {
                    new MessageWindow(resolver.content, this.getSelected().get(strings[6])).open();
                }
            };
            button.addListener(SWT.Selection, listener);
        }
    }

    @Override
    protected TResult loadResult() {
        TResult res = AppBootstrap.appState.getReports();
        res.filter(row -> row.getInt(strings[0]) == 1);
        return res;
    }

    @Override
    protected void openDialog() {
        new LoadTask(this).start();
    }

    @Override
    protected boolean isValid(TObject data) {
        return true;
    }

    @Override
    public void onShow() {
        if (UserSession.getInstance().isGuest()) {
            UiUtil.showWarning(strings[8]);
        } else {
            final PrefLoader loader = new PrefLoader();
            if (loader.execute()) {
                setProperty(strings[12], loader.getData().get(strings[12]));
            }
        }
    }

    @Override
    public void onSelect(TObject item) {
        if (UserSession.getInstance().isGuest()) {
            UiUtil.showWarning(strings[11]);
            return;
        }
        final int status = item.getBool(strings[0]) ? 1 : 0;
        if (status == 1) {
            return;
        }
        SubmitDialog dialog = new SubmitDialog(item);
        if (!dialog.open()) {
            return;
        }
        setProperty(strings[12], dialog.getData().get(strings[12]));
        if (this.host.linkedPanel == null) {
            return;
        }
        this.host.linkedPanel.refresh(true);
    }

    @Override
    public void onDelete(TObject item) {
        if (UserSession.getInstance().isGuest()) {
            return;
        }
        final int status = item.getBool(strings[0]) ? 1 : 0;
        if (status == 1) {
            return;
        }
        String categ = item.get(strings[2]);
        if (!shop.Ui.confirm(strings[13] + categ)) {
            return;
        }
        int pid = item.getInt(strings[10]);
        if (!AppBootstrap.appState.request(Feature.REPORT, pid)) {
            return;
        }
        shop.Ui.showInfo(strings[5]);
        refresh(true);
    }

    @Override
    public String formatValue(TObject row, String col) {
        if (col.equalsIgnoreCase(strings[9])) {
            return ValueFormatter.format(row.get(col));
        }
        return row.get(col);
    }

    @Override
    protected void fillDetails(Composite parent, TObject data) {
        Composite panel = createDetailArea();
        Text text = new Text(panel, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
        text.setFont(Fonts.CONSOLE2.font());
        text.setText(data.getBool(strings[16]) ? "" : data.get(strings[4]));
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.heightHint = 350;
        text.setLayoutData(gd);
    }
}
