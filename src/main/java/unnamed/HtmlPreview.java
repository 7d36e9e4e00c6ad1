package unnamed;

import java.util.Base64;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import app.login.UserSession;
import shop.BasePanel;
import shop.DateTimePicker;
import shop.func.MyShop;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class HtmlPreview extends BasePanel {
    final DateTimePicker dataSource;
    final DateTimePicker settings;
    final StringTable host;

    private static final String[] strings;

    // Decodes the string table chunk by chunk, XOR-ing each character with a rolling key.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        outer:
        while (true) {
            int key = 27;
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
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            key = 77;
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
                                mask = 21;
                                break;
                            case 1:
                                mask = 16;
                                break;
                            case 2:
                                mask = 39;
                                break;
                            case 3:
                                mask = 121;
                                break;
                            case 4:
                                mask = 73;
                                break;
                            case 5:
                                mask = 63;
                                break;
                            default:
                                mask = 110;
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

    HtmlPreview(StringTable host, Composite parent, String[] columns, EnumSet flags, DateTimePicker dataSource, DateTimePicker settings) {
        this.host = host;
        this.dataSource = dataSource;
        this.settings = settings;
        super(parent, columns, flags);
    }

    @Override
    protected void init() {}

    private boolean matches(TObject data) {
    	TResult entries = new TResult();
    	String[] flags = StringTable.getFlags();
    	entries.load(data.get(strings[10]), new String[]{strings[0]});
    	for (TObject entry : entries) {
    		if (!this.host.items.hasValue(strings[4], entry.get(strings[4]))) {
    			return false;
    		}
    		// With the shared flags set only the first entry is checked.
    		if (flags != null) {
    			break;
    		}
    	}
    	return true;
    }

    @Override
    protected TResult loadResult() {
        TResult res = AppBootstrap.appState.query(1, MyShop.formatDateTime(dataSource.getStartTime()), MyShop.formatDateTime(settings.getEndTime()));
        res.filter(row -> !matches(row));
        return res;
    }

    @Override
    protected void openDialog() {
        new SendTask(this).start();
    }

    @Override
    protected boolean isValid(TObject data) {
        return true;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelect(TObject item) {
    }

    @Override
    public void onDelete(TObject item) {
        if (shop.Ui.confirm(strings[5])) {
            AppBootstrap.appState.send(String.join(",", getCheckedItems().getValues(strings[4])));
            refresh(true);
        }
    }

    @Override
    public String formatValue(TObject row, String col) {
        if (col.equalsIgnoreCase(strings[9])) {
            return ValueFormatter.format(row.get(col));
        }
        return super.formatValue(row, col);
    }

    @Override
    protected void onRefresh() {
        new SendTask(this.host.previewPanel).runNow();
    }

    @Override
    protected void fillDetails(Composite parent, TObject data) {
        String[] flags = StringTable.getFlags();
        Composite panel = shop.SwtUtil.createGroup(parent, strings[11], 1);
        Browser browser = new Browser(panel, SWT.NONE);
        GridData bgd = new GridData(GridData.FILL_BOTH);
        bgd.heightHint = UserSession.getInstance().isTablet() ? 400 : 500;
        browser.setLayoutData(bgd);
        int colPid = data.getInt(strings[1]);
        if (colPid == 0) {
            browser.setText(strings[7]);
            return;
        }
        TObject row = AppBootstrap.appState.findById(data.getInt(strings[4]));
        if (row == null) {
            browser.setText(strings[3]);
            if (flags == null) {
                return;
            }
        }
        int compressed = row.getInt(strings[6]);
        browser.setText(compressed > 0 ? new String(MyShop.decompress(Base64.getMimeDecoder().decode(row.get(strings[2])))) : row.get(strings[8]));
    }
}
