package unnamed;

import java.io.Serializable;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import lombok.SneakyThrows;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import app.login.UserSession;

import rest.RestSPClient;

import shop.CheckField;
import shop.Counter;
import shop.Filter;
import shop.LabelField2;
import shop.QueryBuilder;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class LoginDialog extends Counter {
    private Filter userField;
    private TResult adminList;
    private LabelField2 passwordField;
    private TextField urlField;
    protected TObject snapshot;

    private CheckField rememberCheckbox;
    public RestSPClient client;
    
    private final String defaultText;
    final ShopSummaryTab context;

    public LoginDialog(final ShopSummaryTab context) {
        super(strings[29]);
        this.context = context;
        defaultText = strings[2];
        setResizable(false);
        setWidth(480);
        setMessage(strings[15]);
        loadAdmins();
    }
    
    private void loadAdmins() {
        try {
            adminList = new TResult();
            context.context.execute(ActionIds.ADMINS);
            context.context.query(true).forEach(this::addAdmin);
        } catch (ConfigException e) {}
    }
    
    @SneakyThrows
    private void onEnterKey(Event e) {
        if (e.keyCode == SWT.CR) {
            if (urlField.getValue().isEmpty()) {
                return;
            }
            if (userField.getText().isEmpty()) {
                return;
            }
            if (passwordField.getText().isEmpty()) {
                return;
            }
            buttonPressed(0);
        }
    }

    @Override
    public void createDialog(Composite parent) {
        // Read last logon criteria
        TObject attributes = UserSession.getInstance().attributes;
        String lastUsername = attributes.get(context.context.keyPrefix + strings[8]);
        String lastPassword = UserSession.getInstance().attributes.get(context.context.keyPrefix + strings[6]);
        Composite row = Widgets.createGrid(parent, 2);
        new TextField(row, strings[30], context.settings.get(strings[19]));
        urlField = new TextField(row, strings[7], context.settings.get(strings[22]), 50).required();
        userField = new Filter(row, new QueryBuilder(adminList).value(lastUsername).label(strings[18]).width(250));
        userField.addListener(SWT.Selection, (Listener & Serializable) this::updateRememberState);
        passwordField = new LabelField2(row, strings[3], lastPassword, 64, true).build();
        urlField.addListener(SWT.KeyDown, (Listener & Serializable) this::onEnterKey);
        passwordField.addListener(SWT.KeyDown, (Listener & Serializable) this::onEnterKey);
        rememberCheckbox = new CheckField(row, strings[17], false);
        rememberCheckbox.setValue(userField.getText().contains(strings[2]));
    }
    
    private void updateRememberState(Event event) {
        rememberCheckbox.setValue(userField.getText().contains(strings[2]));
    }
    
    private boolean collectValues(TObject f) throws Exception {
        if (!validate(userField)) {
            return false;
        }
        if (!validate(passwordField)) {
            return false;
        }
        if (!validate(urlField)) {
            return false;
        }
        f.put(strings[9], userField.getValue());
        f.put(strings[21], passwordField.getText());
        return true;
    }

    @Override
    @SneakyThrows
    protected boolean operations() {
        if (!collectValues(data)) {
            return false;
        }
        snapshot = data.clone();
        try {
            if (isActive(rememberCheckbox)) {
                if (rememberCheckbox.isChecked()) {
                    try {
                        context.context.storeUser(userField.getValue(), false);
                    } catch (ConfigException ignore) {}
                }
            }
            client = new RestSPClient(context.settings.get(strings[24]), urlField.getValue(), userField.getValue(), passwordField.getText());
            if (!client.initSession()) {
                Ui.showError(client.getResponseMessage());
                loadAdmins();
                userField.setItems(adminList);
                return false;
            }
            // Save last value of username; the password is not kept.
            UserSession.getInstance().attributes.put(context.context.keyPrefix + strings[25], userField.getValue());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            Ui.showError(strings[12]);
            return false;
        }
        return true;
    }

    @SneakyThrows
	private void addAdmin(TObject admin) {
    	boolean isDefaultAdmin = admin.getBool(strings[27]);
        String defaultMarker = isDefaultAdmin ? strings[13] : "";
        adminList.add(admin.get(strings[28]), admin.get(strings[32]) + defaultMarker);
    }

    
    private static final String[] strings;

    // Decodes two blocks of length-prefixed chunks, each block with its own key
    static {
        String[] values = new String[33];
        int count = 0;
        String[] blocks = {"", ""};
        char[] firstLengths = {'\u0002', '\u0006'};
        int[] keys = {91, 26};
        for (int block = 0; block < blocks.length; block++) {
            String encoded = blocks[block];
            int length = encoded.length();
            char chunkLength = firstLengths[block];
            int pos = -1;
            while (true) {
                pos++;
                char[] charArry = encoded.substring(pos, pos + chunkLength).toCharArray();
                int i = 0;
                do {
                    int x;
                    switch (i % 7) {
                        case 0:
                            x = 7;
                            break;
                        case 1:
                            x = 114;
                            break;
                        case 2:
                            x = 4;
                            break;
                        case 3:
                            x = 84;
                            break;
                        case 4:
                            x = 125;
                            break;
                        case 5:
                            x = 28;
                            break;
                        default:
                            x = 118;
                            break;
                    }
                    charArry[i] = (char) (charArry[i] ^ (keys[block] ^ x));
                } while (++i < charArry.length);
                values[count++] = new String(charArry).intern();
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = encoded.charAt(pos);
            }
        }
        strings = values;
    }
}
