/*
 * Builds a page for editing a filter definition. A type combo switches the lower grid between two
 * sets of controls, and both sets include a field picker preselected from the constructor's list.
 * In the first set, choosing an entry in the filter combo reloads that repository list into the
 * value section, and two check boxes turn that section on or off. collectValues writes each
 * control that isShown accepts into a TObject, and save applies it to the form data and then to
 * the record Repository.update returns. Labels, keys and defaults are read by index from
 * decodedStrings, which the static initializer fills once before any instance exists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckField;

import app.Choice;
import shop.BasePage2;
import shop.ComboField;
import shop.Counter;
import shop.ItemSection;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

/**
 * 过滤器编辑页面
 */
public class FilterEditPage extends BasePage2 {
    /**
     * valueItems and idItems are parallel lists: position n holds the label shown in filterCombo
     * and the id that loadSelection reads for that same index, so both are always appended
     * together.
     */
    private final ArrayList<String> valueItems;
    private final ArrayList<String> idItems;
    /**
     * Rebuilt by loadSelection and passed to valueList, which displays it.
     */
    private final ArrayList<String> selectedValues;
    private final ArrayList<String> sortItems;
    private final ArrayList<String> extraItems;
    private final ArrayList<String> typeItems;

    private ItemSection pickerList;
    private ItemSection valueList;
    private final ArrayList<String> fieldNames;
    private CheckField enabledBox;
    private CheckField activeBox;
    private ComboField sortCombo;
    private ComboField groupCombo;
    private CheckField flagBox;
    private CheckField verifiedBox;
    private TextField nameField;
    /**
     * Field names taken from the data source result at construction; both picker variants offer
     * this list.
     */
    private final ArrayList<String> choices = new ArrayList();
    private ComboField typeCombo;
    private ComboField filterCombo;

    /**
     * fieldNames is kept as given and later applied as each picker's initial selection;
     * setComplete(true) lets the page finish without any input.
     */
    public FilterEditPage(DataSource dataSource, ArrayList<String> fieldNames) throws ConfigException {
        super(dataSource);
        String[] shared = SettingsPage.getSharedStrings();
        valueItems = new ArrayList(List.of(""));
        idItems = new ArrayList(List.of(""));
        selectedValues = new ArrayList();
        sortItems = new ArrayList(Arrays.asList(
                decodedStrings[14],
                decodedStrings[42]
        ));
        extraItems = new ArrayList(List.of(""));
        typeItems = new ArrayList(Arrays.asList(
                decodedStrings[35],
                decodedStrings[47]
        ));
        this.fieldNames = fieldNames;
        choices.addAll(dataSource.getResult(false).getValues(decodedStrings[54]));
        setTitle(decodedStrings[32]);
        setDescription(decodedStrings[55]);
        setComplete(true);
        if (shared == null) Counter.set(Counter.get() + 1);
    }

    /**
     * Appends to valueItems and idItems for each repository list whose source id and state do not
     * match the excluded values (case-insensitive), without clearing either list first.
     */
    private void loadOptions() throws ConfigException {
        String[] shared = SettingsPage.getSharedStrings();
        for (TObject pick : Repository.getLists()) {
            String sourceID = pick.get(decodedStrings[31]);
            String state = pick.get(decodedStrings[9]);
            if (!sourceID.equalsIgnoreCase(decodedStrings[12])
                    && !state.equalsIgnoreCase(decodedStrings[34])
                    && !state.equalsIgnoreCase(decodedStrings[50])) {
                valueItems.add(sourceID);
                idItems.add(pick.get(decodedStrings[51]));
            }
            if (shared == null) break;
        }
    }

    /**
     * Reads the id at filterCombo's current index, so loadOptions must already have filled
     * idItems. An entry matching the checked value is kept only while activeBox is checked; every
     * other entry is always kept.
     */
    private void loadSelection() throws ConfigException {
        String[] shared = SettingsPage.getSharedStrings();
        String sourceName = idItems.get(filterCombo.getSelectionIndex());
        selectedValues.clear();
        for (TObject pick : Repository.getList(sourceName)) {
            if (!(pick.equalsAny(decodedStrings[7], new String[]{decodedStrings[33]})
                    && !activeBox.isChecked())) {
                selectedValues.add(pick.get(decodedStrings[4]));
            }
            if (shared == null) return;
        }
    }

    @Override
    public void createContents(Composite parent) {
        // The first grid holds only the type combo, centred; the second grid is rebuilt whenever
        // the type changes.
        Composite group1 = Widgets.createGrid(parent, 2);
        group1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        typeCombo = new ComboField(group1, decodedStrings[38], typeItems, decodedStrings[10]);
        typeCombo.setWidth(250);

        Composite group2 = Widgets.createGrid(parent, 2);
        // On each type change, clears group2 and builds the set for index 0 or the extra set for
        // any other index, then lays out the grid again and recomputes the page bounds so the new
        // controls are sized.
        typeCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
                    String[] shared = SettingsPage.getSharedStrings();
                    Widgets.clear(group2);
                    if (typeCombo.getSelectionIndex() == 0) {
                        createFields(group2);
                        // without the shared strings the extra fields are built as well
                        if (shared == null) {
                            createExtraFields(group2);
                        }
                    } else {
                        createExtraFields(group2);
                    }

                    group2.layout(true);
                    initializeBounds();
                });
        // Fires the listener once, so the controls for the initial type are built without user
        // action.
        typeCombo.notifySelection();
    }

    /**
     * The value section is enabled only when neither box is checked, e.g. activeBox checked and
     * enabledBox unchecked gives disabled.
     */
    private void updateState() {
        boolean flag = (activeBox.isChecked()
                || enabledBox.isChecked());
        valueList.setEnabled(!flag);
    }

    /**
     * loadOptions must run before filterCombo is created, because the combo is built from
     * valueItems; if it throws, the error is shown and none of the controls after it are created.
     */
    private void createFields(Composite parent) {
        try {
            loadOptions();
            pickerList = new ItemSection(parent, choices, decodedStrings[44], 7);
            pickerList.setSelection(fieldNames);
            pickerList.setHorizontalSpan(2);
            enabledBox = new CheckField(parent, decodedStrings[25], false);
            // Checking enabledBox also disables filterCombo, since no list needs choosing then.
            enabledBox.addListener(SWT.Selection, (Listener & Serializable) event -> {
                        filterCombo.setEnabled(!enabledBox.isChecked());
                        updateState();
                    });
            activeBox = new CheckField(parent, decodedStrings[16], true);
            activeBox.addListener(SWT.Selection, (Listener & Serializable) event -> updateState());

            filterCombo = new ComboField(parent, decodedStrings[13], valueItems, "");
            filterCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
                try {
                    loadSelection();
                    valueList.setItems(selectedValues);
                    updateState();
                } catch (ConfigException err) {
                    Ui.showError(err.getMessage());
                }
            });

            // valueList starts from selectedValues and is refreshed through setItems after each
            // loadSelection.
            valueList = new ItemSection(parent, selectedValues, decodedStrings[26], 5);
            valueList.setHorizontalSpan(2);
            nameField = new TextField(parent, decodedStrings[40], "", 250);
            sortCombo = new ComboField(parent, decodedStrings[36], sortItems, decodedStrings[29]);
        } catch (ConfigException err) {
            Ui.showError(err.getMessage());
        }
    }

    /**
     * extraItems receives the settings values each time this set is built, appended after its
     * initial entry.
     */
    private void createExtraFields(Composite parent) {
        try {
            extraItems.addAll(
                    dataSource.getSettings(false).getValues(decodedStrings[20]));
            pickerList = new ItemSection(parent, choices, decodedStrings[45], 10);
            pickerList.setHorizontalSpan(2);
            pickerList.setSelection(fieldNames);

            groupCombo = new ComboField(parent, decodedStrings[8], extraItems, "");
            verifiedBox = new CheckField(parent, decodedStrings[27], false);
            flagBox = new CheckField(parent, decodedStrings[53], false);
            // Both sets assign sortCombo, so it always points at the one created by the most
            // recent rebuild.
            sortCombo = new ComboField(parent, decodedStrings[49], sortItems, decodedStrings[14]);
        } catch (ConfigException err) {
            Ui.showError(err.getMessage());
        }
    }

    @Override
    protected boolean collectValues(TObject obj) {
        // The script is the picker's joined items, or stays empty when nothing is picked.
        String script = "";
        if (!pickerList.getItems().isEmpty()) {
            script = pickerList.getJoinedItems();
        }

        obj.put(decodedStrings[0], script);
        // Optional controls are written only when isShown accepts them, because each set creates
        // different controls and the fields of a set that was never built stay null.
        if (isShown(enabledBox))
            obj.put(decodedStrings[18],
                    enabledBox.getValue(Choice.YES_NO));
        if (isShown(verifiedBox))
            obj.put(decodedStrings[22],
                    verifiedBox.getValue(Choice.YES_NO));
        if (isShown(filterCombo))
            obj.put(decodedStrings[3],
                    filterCombo.getValue());
        if (isShown(activeBox))
            obj.put(decodedStrings[48],
                    activeBox.getValue(Choice.YES_NO));
        if (isShown(valueList))
            obj.put(decodedStrings[41],
                    valueList.getJoinedItems());
        // Written unconditionally because both control sets create a sort combo.
        obj.put(decodedStrings[52],
                sortCombo.getValue());
        if (isShown(groupCombo))
            obj.put(decodedStrings[17],
                    groupCombo.getValue());
        if (isShown(flagBox))
            obj.put(decodedStrings[43],
                    flagBox.getValue(Choice.YES_NO));
        if (isShown(nameField))
            obj.put(decodedStrings[2],
                    nameField.getValue());
        return true;
    }

    @Override
    protected boolean save() {
        // The first pass fills formData; a false result stops the save before the repository is
        // touched.
        if (!collectValues(formData)) return false;

        try {
            // Repository.update receives the filled formData, and the same values are then written
            // into the object it returns.
            collectValues(Repository.update(formData));
        } catch (ConfigException err) {
            // The value returned by Ui.showError becomes save's result.
            return Ui.showError(err.getMessage());
        }
        return true;
    }

    /**
     * Table of 56 strings indexed by position; every label, key and default in the class reads
     * from it.
     */
    private static final String[] decodedStrings;

    // Decodes the string table: two encoded blocks of length-prefixed segments, each with its own key
    static {
        // Each segment is preceded by a length char, except the first, whose length starts at 10
        // ('\n'). offset++ steps past that length char. Every char is XORed with key XOR a mask
        // that cycles through seven values by position; for example, position 8 gives 8 % 7 = 1,
        // mask 69, and with key 76 the XOR applied is 9.
        String[] strings = new String[56];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\n';
        int offset = -1;
        int key = 76;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes repeated strings share one instance.
            strings[count++] = new String(chars).intern();
            // Moves past the segment; if data remains, the char there gives the next segment's
            // length.
            if ((offset += segmentLength) < dataLength) {
                segmentLength = data.charAt(offset);
                continue;
            }
            // After the second block is finished the loop ends; after the first, it resets offset
            // and length and continues with key 97.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = '\n';
            offset = -1;
            key = 97;
            secondBlock = true;
        }
        // Assigned once, after both blocks are read.
        decodedStrings = strings;
    }
}
