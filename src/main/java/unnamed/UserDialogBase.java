package unnamed;

import org.eclipse.swt.widgets.Button;

import app.Choice;

import shop.CheckField;
import shop.ComboField;
import shop.LabelField2;
import shop.TextField;

import tobject.TObject;

/**
 * Base for user editing dialogs: holds the common form fields and copies
 * their values into the edited row on save.
 */
abstract class UserDialogBase extends shop.BasePage2 {

    TextField descriptionField;
    TextField loginField;
    TextField localUserField;
    LabelField2 expiryField;
    ComboField typeChoice;
    ComboField accessLevelChoice;
    CheckField booleanOption;
    CheckField flagOption;
    TextField tsmUserField;
    Button browseButton;
    Button selectButton;
    TextField groupField;
    Button removeButton;
    TextField ldapUserField;
    TextField emailField;

    final int labelWidth = 130;

    final shop.DataStore userStore;
    final String title;

    UserDialogBase(String pageTitle) {
        super(pageTitle);
        this.title = STRINGS[17];
        setWidth(800);
        userStore = new shop.DataStore(app.AppBootstrap.appState.getSetting(STRINGS[2], ""), app.AppBootstrap.appState.getList(STRINGS[5]));
    }

    String getRoleLabel(app.UserRole role) {
        if (role == app.UserRole.CLIENT) {
            return STRINGS[11];
        }
        if (role == app.UserRole.SPADMIN) {
            return STRINGS[9];
        }
        return STRINGS[4];
    }

    @Override
    protected boolean collectValues(TObject row) {
        String flag = Flags.getFlag();

        if (!checkRequired(loginField))
            return false;
        if (isShown(localUserField) && checkRequired(localUserField) && localUserField.getText().equalsIgnoreCase(STRINGS[0])) {
            return shop.Ui.showError(STRINGS[20]);
        }
        if (isShown(tsmUserField) && checkRequired(tsmUserField) && tsmUserField.getText().equalsIgnoreCase(STRINGS[3])) {
            return shop.Ui.showError(STRINGS[20]);
        }

        app.UserRole role = !row.isEmptyValue(STRINGS[24]) ? app.UserRole.fromId(row.getInt(STRINGS[12])) : app.UserRole.fromId(accessLevelChoice.getSelectedId().intValue());
        row.put(STRINGS[12], app.UserRole.getCode(role));
        app.AccountType accountType = isShown(typeChoice) ? app.AccountType.fromCode(typeChoice.getSelectedId().intValue()) : app.AccountType.NONE;

        row.put(STRINGS[6], typeChoice.getSelectedId());
        row.put(STRINGS[1], booleanOption.getValue(Choice.ONE_ZERO));
        row.put(STRINGS[18], descriptionField.getText());
        row.put(STRINGS[21], emailField.getText());
        row.put(STRINGS[15], loginField.getText());

        if (role == app.UserRole.CLIENT) {
            if (accountType == app.AccountType.LOCALUSER && !checkRequired(localUserField))
                return false;
            if (accountType == app.AccountType.LDAPGROUP && !checkRequired(groupField))
                return false;
            if (accountType == app.AccountType.LDAPUSER && !checkRequired(ldapUserField))
                return false;
        }
        if (role == app.UserRole.SPADMIN) {
            if (accountType == app.AccountType.TSMUSER && !checkRequired(tsmUserField))
                return false;
            if (accountType == app.AccountType.LDAPGROUP && !checkRequired(groupField))
                return false;
            if (accountType == app.AccountType.LDAPUSER && !checkRequired(ldapUserField))
                return false;
        }
        if (role == app.UserRole.SYSTEMADMIN) {
            if (accountType == app.AccountType.LOCALUSER && !checkRequired(localUserField))
                return false;
            if (accountType == app.AccountType.LDAPGROUP && !checkRequired(groupField))
                return false;
            if (accountType == app.AccountType.LDAPUSER && !checkRequired(ldapUserField))
                return false;
        }

        row.put(STRINGS[7], "");

        if (isShown(localUserField))
            row.put(STRINGS[10], localUserField.getText());
        if (isShown(ldapUserField))
            row.put(STRINGS[10], ldapUserField.getText());
        if (isShown(tsmUserField))
            row.put(STRINGS[10], tsmUserField.getText());

        if (isShown(flagOption)) {
            row.put(STRINGS[13], flagOption.getValue(Choice.ONE_ZERO));
            if (flag != null) {
                row.put(STRINGS[22], role == app.UserRole.SYSTEMADMIN ? 1 : 0);
            }
        } else {
            row.put(STRINGS[22], role == app.UserRole.SYSTEMADMIN ? 1 : 0);
        }

        row.put(STRINGS[8], isShown(groupField) ? groupField.getText() : "");

        if (isShown(expiryField)) {
            if (!checkInput(expiryField.getValue()))
                return false;
            row.put(STRINGS[19], expiryField.getValue());
        }

        return true;
    }

    protected boolean saveEditCopy(TObject row) {
        this.editCopy = row.clone();
        if (!checkRequired(loginField))
            return false;
        this.editCopy.put(STRINGS[14], descriptionField.getText());
        this.editCopy.put(STRINGS[16], emailField.getText());
        this.editCopy.put(STRINGS[23], loginField.getText());
        return true;
    }

    // ──────────────────────────────────────────────
    // Obfuscated string constants (indices 0–24)
    // ──────────────────────────────────────────────
    private static final String[] STRINGS;

    // Decodes the string table chunk by chunk, xor-ing each character with a key and a rotating mask.
    static {
        String[] decoded = new String[25];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        outer: while (true) {
            int key = 76;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= charIndex) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0004';
                                    position = -1;
                                    break;
                            }
                            key = 95;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int currentKey = xorKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 126;
                                break;
                            case 1:
                                mask = 91;
                                break;
                            case 2:
                                mask = 86;
                                break;
                            case 3:
                                mask = 122;
                                break;
                            case 4:
                                mask = 104;
                                break;
                            case 5:
                                mask = 56;
                                break;
                            default:
                                mask = 87;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (currentKey ^ mask));
                        charIndex++;
                        if (xorKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        currentKey = xorKey;
                        target = buffer;
                        targetIndex = xorKey;
                    }
                }
            }
        }
    }

    /** The copy of the edited row that saveEditCopy fills. */
    TObject editCopy;
}
