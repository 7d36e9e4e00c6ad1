package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

import shop.CheckField;
import shop.TableFlags;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

/**
 * Tab with a checkable table of the user's group assignments. Saving stores
 * the checked rows.
 */
public class UserRolesTab extends shop.BasePage2 {

    shop.BasePanel tableView;
    final TResult selectedRows = new TResult();
    CheckField roleOption;

    /** Builds the tab title from the given row. */
    public UserRolesTab(TObject parentRow) {
        super(STRINGS[8]);
        String username = parentRow.get(STRINGS[17]);
        setTitle(STRINGS[18] + username);
        this.formData = parentRow;
    }

    @Override
    public void createContents(Composite parentComposite) {
        layoutPage(parentComposite);
    }

    private void layoutPage(Composite parentComposite) {
        buildTable(parentComposite);
    }

    private boolean isEnabledFor(Integer roleId) {
        TObject mapping = app.AppBootstrap.pendingJobs.searchObj(STRINGS[16], String.valueOf(roleId));
        return mapping.getBool(STRINGS[4]) && mapping.getBool(STRINGS[9]);
    }

    private void loadResults() {
        String flag = Flags.getFlag();

        for (TObject result : app.login.UserSession.getInstance().getResults()) {
            int roleId = result.getInt(STRINGS[24]);

            if (isEnabledFor(roleId)) {
                try {
                    TResult rolesData = new DataSource(shop.DateFormats.findById(roleId)).loadRows();
                    rolesData.forEach(row -> {
                        row.put(STRINGS[12], roleId);
                        row.put(STRINGS[15], result.get(STRINGS[7]).toUpperCase());
                    });
                    selectedRows.append(rolesData);
                } catch (ConfigException ignored) {}
            }

            if (flag != null)
                break;
        }
    }

    private void buildTable(Composite parentComposite) {
        loadResults();
        String flag = Flags.getFlag();
        List<String> combinedKeys = new ArrayList<>();
        List<String> groupKeys = new ArrayList<>();

        for (TObject node : app.AppBootstrap.appState.listAssignments(formData.getInt(STRINGS[14]))) {
            if (!node.isEmptyValue(STRINGS[23])) {
                for (String groupAlpha : MyShop.toList(node.get(STRINGS[19]))) {
                    combinedKeys.add(node.getInt(STRINGS[12]) + "" + groupAlpha.toUpperCase());
                    groupKeys.add(node.getInt(STRINGS[12]) + "" + groupAlpha.toUpperCase());
                    if (flag != null)
                        break;
                }
            }
            if (flag != null)
                break;
        }

        selectedRows.forEach(row ->
            combinedKeys.remove(row.getInt(STRINGS[20]) + "" + row.get(STRINGS[5]))
        );

        TResult missingDetails = new TResult();
        combinedKeys.forEach(key -> {
            String[] keyParts = key.split("");
            TObject role = shop.DateFormats.findById(Integer.parseInt(keyParts[0]));
            if (!role.isEmpty()) {
                TObject roleDetail = new TObject();
                roleDetail.put(STRINGS[12], keyParts[0]);
                roleDetail.put(STRINGS[0], keyParts[1]);
                roleDetail.put(STRINGS[22], role.get(STRINGS[7]).toUpperCase());
                missingDetails.add(roleDetail);
            }
        });

        TResult allRows = new TResult();
        allRows.append(missingDetails);
        allRows.append(selectedRows);
        allRows.addColumn(STRINGS[11], "");

        Composite panelComposite = shop.Widgets.createGrid(parentComposite, 1);
        String[] columns = { STRINGS[6], STRINGS[21], STRINGS[1], STRINGS[10], STRINGS[3] };
        tableView = new TablePanel(this, panelComposite, columns, EnumSet.of(TableFlags.NO_TOOLBAR), allRows);

        for (TableItem tableItem : tableView.getTable().getItems()) {
            TObject tableRowData = (TObject) tableItem.getData();
            if (groupKeys.contains(tableRowData.getInt(STRINGS[12]) + "" + tableRowData.get(STRINGS[0]))) {
                tableItem.setChecked(true);
                tableView.markChecked(tableRowData.getUuid());
            }

            if (flag != null)
                break;
        }
    }

    private void saveGroups(TObject parentRow) {
        String flag = Flags.getFlag();

        if (app.UserRole.fromId(parentRow.getInt(STRINGS[2])) == app.UserRole.CLIENT) {
            List<Integer> roleIds = new ArrayList<>();
            Map<Integer, String> nodeGroupMap = new LinkedHashMap<>();

            for (TObject checkedRow : tableView.getCheckedItems()) {
                int roleId = checkedRow.getInt(STRINGS[12]);
                if (!roleIds.contains(roleId))
                    roleIds.add(roleId);

                nodeGroupMap.put(roleId, nodeGroupMap.containsKey(roleId)
                        ? nodeGroupMap.get(roleId) + "" + checkedRow.get(STRINGS[0]) : checkedRow.get(STRINGS[0]));

                if (flag != null)
                    break;
            }

            Integer nodeId = parentRow.getInt(STRINGS[14]);
            app.AppBootstrap.appState.clearAssignments(nodeId);

            for (Integer roleId : roleIds) {
                app.AppBootstrap.appState.addAssignment(nodeId, roleId);
                if (flag != null)
                    break;
            }

            nodeGroupMap.forEach(
                    (roleId, groups) -> app.AppBootstrap.appState.addAssignmentGroups(nodeId, roleId, groups));
        }
    }

    @Override
    protected boolean save() {
        if (checkTable(tableView)) {
            TResult checked = tableView.getCheckedItems();
            if (String.join("", checked.getValues(STRINGS[0])).length() > 5000)
                return shop.Ui.showError(STRINGS[13]);
        }

        saveGroups(formData);
        return true;
    }

    @Override
    protected boolean collectValues(TObject parentRow) {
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
        char chunkLength = '\u000e';
        int position = -1;
        outer: while (true) {
            int key = 75;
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
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            key = 54;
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
                                mask = 112;
                                break;
                            case 1:
                                mask = 28;
                                break;
                            case 2:
                                mask = 60;
                                break;
                            case 3:
                                mask = 39;
                                break;
                            case 4:
                                mask = 60;
                                break;
                            case 5:
                                mask = 23;
                                break;
                            default:
                                mask = 52;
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
}
