package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;

import shop.BasePage2;
import shop.CheckField;
import shop.ComboField;
import shop.DateTimePicker;
import shop.Filter;
import shop.ItemSection;
import shop.NumberField2;
import shop.TextField;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

/** The base of the tabbed account dialogs: the fields their tabs fill, the record they give and its check. */
abstract class TabPageBase extends BasePage2 {
    protected TextField titleField;
    protected TextField subtitleField;
    protected TextField argField;
    protected TextField pathField;
    protected TextField noteField;
    protected CheckField enabledCheck;
    protected CheckField flagCheck;
    protected CheckField hiddenCheck;
    protected CheckField linkCheck;
    protected ComboField modeCombo;
    protected ComboField typeCombo;
    protected ComboField zoneCombo;
    protected Filter filterField;
    protected DateTimePicker startPicker;
    protected NumberField2 dayField;
    protected ItemSection itemSection;
    protected SettingsListPanel settingsPanel;
    protected ItemTable itemTable;
    protected ResultTablePanel resultPanel;

    /** The choices of the mode and type lists. */
    protected final ArrayList<String> modeItems = new ArrayList<>(Arrays.asList("Client", "Administrator", "System administrator"));
    protected final ArrayList<String> typeItems = new ArrayList<>(Arrays.asList("Local user", "Directory user", "Directory group"));

    /** The server names the filter offers. */
    protected final ArrayList<String> serverNames;

    /** The servers the group tab lists. */
    protected final TResult sourceResult;

    /** The record the dialog gives. */
    protected TObject values = new TObject();

    TabPageBase(String title) {
        super(title);
        sourceResult = AppBootstrap.appState.findAll();
        serverNames = sourceResult.getValues("NAME");
    }

    /** Adds the fields every page of this kind has below the general ones: a note. */
    protected void buildExtraFields(Composite parent) {
        noteField = new TextField(parent, "Note", "", 255);
    }

    /** Copies the fields into the record; false, with a message, when a required one is empty. */
    protected boolean validateInput(TObject record) {
        if (!checkRequired(titleField)) {
            return false;
        }
        record.put("NAME", titleField.getValue());
        record.put("DISPLAYNAME", subtitleField.getValue());
        record.put("ENABLED", enabledCheck.isChecked());
        record.put("ROLE", modeCombo.getSelectionIndex());
        record.put("TYPE", typeCombo.getSelectionIndex());
        return true;
    }

    protected boolean showError(String message) {
        return Ui.showError(message);
    }

    /** The IDs of the servers checked in the group tab. */
    public List<Integer> selectedIds() {
        return itemTable == null ? new ArrayList<>() : itemTable.getCheckedItems().getInts("ID");
    }
}
