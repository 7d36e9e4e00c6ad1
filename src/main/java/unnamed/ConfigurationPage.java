/*
 * Builds a settings page on shop.BasePanel whose widgets write into a shared SettingsPanel model:
 * init creates two combo editors that it stores on the model, plus a source combo and a button
 * that saves the chosen source and refreshes. loadResult feeds the editor values and the input
 * selection into the model and returns the model's rows, so init must run first. The cell hooks
 * choose a formatter, colour or font by matching the column key, ignoring case, against entries of
 * a string table that the static initializer fills.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;
import tobject.TResult;

class ConfigurationPage extends shop.BasePanel {

    final TObject sourceData;
    final TObject inputData;
    final SettingsPanel model;

    /**
     * Filled once by the static initializer; every key, label and field name below is an index
     * into it.
     */
    private static final String[] lookupKeys;

    ConfigurationPage(SettingsPanel panel, Composite parent, shop.OptionFormatter formatter,
                      TObject dataTable, TObject metadata) {
        // Fields are set before the base constructor runs, since it may call back into this page
        this.model = panel;
        this.sourceData = dataTable;
        this.inputData = metadata;
        super(parent, formatter);
    }

    @Override
    protected void init() {
        initLayout(); createToolbar();
        // The editors are stored on the model, not here, because loadResult reads their current
        // values from the model.
        model.secondEditor = new shop.ComboField(shellHolder.content,
                lookupKeys[1], model.optionRows, "").setWidth(100);
        model.firstEditor = new shop.ComboField(shellHolder.content,
                lookupKeys[9], model.pairRows, lookupKeys[10]).setWidth(100);

        shop.ComboField sourceField = new shop.ComboField(shellHolder.content,
                lookupKeys[0], app.AppBootstrap.ignoredNames, model.sourceName).setWidth(100);

        Button button = shop.Widgets.createButton(shellHolder.content);
        // The intersection cast makes the lambda Serializable as well as a Listener.
        button.addListener(SWT.Selection, (Listener & Serializable) event -> {
            model.sourceName = sourceField.getValue();
            // The source is saved under the long id read from sourceData, then refresh(true)
            // reloads the rows with the new choice.
            app.AppBootstrap.appState.saveSource(sourceData.getLong(lookupKeys[20]), model.sourceName);
            refresh(true);
        });
    }

    @Override
    protected TResult loadResult() {
        // Passes the selection from inputData and the current values of both editors and the
        // source into the model, then returns the rows the model holds.
        model.applySelection(inputData.get(lookupKeys[8]), model.firstEditor.getValue(),
                model.secondEditor.getValue(), model.sourceName);
        return model.selectionRows;
    }

    @Override
    public String formatValue(TObject data, String key) {
        // Only one key goes through ValueFormatter; every other column shows its raw value.
        if (key.equalsIgnoreCase(lookupKeys[2])) return shop.func.ValueFormatter.format(data.get(key));
        return data.get(key);
    }

    @Override
    protected Color getBackground(TObject data, String key) {
        if (key.equalsIgnoreCase(lookupKeys[17])) return shop.ColorPalette.WHITE.toColor();
        return null;
    }

    @Override
    protected Font getFont(TObject data, String key) {
        if (key.equalsIgnoreCase(lookupKeys[4])) return highlightFont;
        return null;
    }

    @Override
    protected Color getColor(TObject data, String key) {
        // Only one column is coloured. Red is checked before yellow, so a row matching both tests
        // is shown red; a row matching neither is shown black.
        if (!key.equalsIgnoreCase(lookupKeys[17])) return null;
        if (data.equalsAny(lookupKeys[16], "", "", "")) {
            return shop.ColorPalette.RED.toColor();
        }
        if (data.equalsAny(lookupKeys[14], new String[]{""})) {
            return shop.ColorPalette.YELLOW2.toColor();
        }
        return shop.ColorPalette.BLACK.toColor();
    }

    @Override
    protected void openDialog() {
        new ResultLoader(this, model.entryData).execute();
    }

    @Override
    protected boolean isValid(TObject data) {
        // Every row is accepted.
        return true;
    }

    @Override
    public void onShow() { }
    @Override
    public void onSelect(TObject data) { }
    @Override
    public void onDelete(TObject data) { }

    @Override
    protected void fillDetails(Composite parent, TObject dataRow) {
        // A two-column grid, so each label is paired with its value.
        Composite container = shop.Widgets.createGrid(createDetailArea(1), 2);

        new shop.LabelField(container, lookupKeys[21],
                shop.func.ValueFormatter.format(dataRow.get(lookupKeys[12])));
        shop.DateFormats.addField(model.entryData, container, dataRow.get(lookupKeys[17]));
        shop.Widgets.createLabel(container, lookupKeys[11]);

        Text noteField = new Text(container, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        noteField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        noteField.setText(dataRow.get(lookupKeys[7]));
        shop.Ui.setHeight(noteField, 40);
    }

    // Decodes the string table from two length-prefixed encoded blocks
    static {
        // Table size is fixed at 22 and counter advances once per decoded entry.
        String[] strings = new String[22];
        int counter = 0;
        String input = "";
        int length = input.length();
        // The first entry's length is fixed. After that, each length is read from the character
        // that follows the previous entry.
        char chunkLength = 8;
        int offset = -1;
        int key = 47;
        boolean secondPart = false;
        while (true) {
            offset++;
            // The loop's offset++ steps past the length character, so the slice starts at the text
            // itself.
            char[] chars = input.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each character is XORed with key ^ mask, where the mask cycles with period 7.
                // For example, index 8 gives 8 % 7 = 1 and mask 66, and with key 47 that yields 47
                // ^ 66 = 109.
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned, so the stored strings are the canonical instances.
            strings[counter++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < length) {
                chunkLength = input.charAt(offset);
            } else if (!secondPart) {
                input = "";
                length = input.length();
                chunkLength = 2;
                offset = -1;
                key = 87;
                secondPart = true;
            } else {
                break;
            }
        }
        lookupKeys = strings;
    }
}
