package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import shop.BasePage2;
import shop.CheckField;
import shop.ComboField;
import shop.DateTimePicker;
import shop.Filter;
import shop.ItemSection;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;
import shop.Ui;

import tobject.TObject;

/**
 * The base of the schedule forms of a server: the record they edit, the server's policy domains, the choices of a
 * schedule (units, styles, days, weeks, months) and the fields its subclasses build.
 */
public abstract class AbstractPage extends BasePage2 {
    /** The record the form edits. */
    protected TObject settings;
    /** The server's policy domains. */
    protected final ArrayList<String> domainNames;

    protected final ArrayList<String> intervalUnits = new ArrayList<>(List.of("Minutes", "Hours", "Days", "Weeks", "Months", "Years", "Onetime"));
    protected final ArrayList<String> serverTypes = new ArrayList<>(List.of("Classic", "Enhanced"));
    protected final ArrayList<String> durationUnits = new ArrayList<>(List.of("Minutes", "Hours", "Days", "Indefinite"));
    protected final ArrayList<String> dayChoices = new ArrayList<>(List.of("Any", "Weekday", "Weekend", "Sunday", "Monday", "Tuesday",
            "Wednesday", "Thursday", "Friday", "Saturday"));
    protected final ArrayList<String> weekdayItems = new ArrayList<>(List.of("First", "Second", "Third", "Fourth", "Last"));
    protected final ArrayList<String> monthItems = new ArrayList<>(List.of("January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"));

    // the fields of the schedule form (SchedulePage)
    protected TextField textField;
    protected TextField textField2;
    protected Filter filter;
    protected CheckField checkField;
    protected CheckField checkField2;
    protected NumberField numberField;
    protected NumberField numberField2;
    protected NumberField numberField3;
    protected NumberField numberField4;
    protected NumberField2 numberField5;
    protected DateTimePicker dateField;
    protected DateTimePicker dateField2;
    protected DateTimePicker timeField;
    protected ComboField comboField;
    protected ComboField comboField2;
    protected ComboField comboField3;
    protected ComboField comboField4;
    protected ItemSection itemSection;
    protected ItemSection itemSection2;
    protected ItemSection itemSection3;

    // the fields of the schedule settings form (SettingsPage3)
    protected TextField nameField;
    protected TextField noteField;
    protected CheckField activeCheck;
    protected CheckField useNowCheck;
    protected NumberField countField;
    protected NumberField intervalField;
    protected NumberField minutesField;
    protected NumberField portField;
    protected NumberField2 dayField;
    protected DateTimePicker startDatePicker;
    protected DateTimePicker endDatePicker;
    protected DateTimePicker datePicker;
    protected ComboField intervalUnitCombo;
    protected ComboField typeCombo;
    protected ComboField protocolCombo;
    protected ComboField connectionCombo;
    protected ItemSection weekdaySection;
    protected ItemSection monthSection;
    protected ItemSection connectionSection;

    // the fields of the page settings form (PageSettingsTab): name, layout and export target, then the schedule
    protected final ArrayList<String> formatItems = new ArrayList<>(List.of("HTML", "CSV", "PDF", "XML", "File"));
    protected final ArrayList<String> layoutItems = new ArrayList<>(List.of("Portrait", "Landscape"));
    protected final ArrayList<String> alternateLayoutItems = new ArrayList<>(List.of("Default", "Compact", "Detailed"));
    protected TabItem listTab;
    protected ListEditor listEditor;
    protected ComboField nameCombo;
    protected TextField codeField;
    protected TextField titleField;
    protected TextField targetField;
    protected Text memoText;
    protected ComboField formatCombo;
    protected ComboField layoutCombo;
    protected Label layoutLabel;
    protected Button runButton;
    protected DateTimePicker startDate;
    protected DateTimePicker startTime;
    protected DateTimePicker endDate;
    protected CheckField openEndCheck;
    protected ComboField sectionCombo;
    protected NumberField amountField;
    protected ComboField firstOptionCombo;
    protected ComboField secondOptionCombo;
    protected ItemSection firstSection;
    protected ItemSection secondSection;
    protected ItemSection thirdSection;

    protected AbstractPage(DataSource dataSource) throws ConfigException {
        super(dataSource);
        domainNames = dataSource.getSettings(false).getValues("DOMAIN_NAME");
    }

    /** Whether the record is there and every required field is filled; tells the user otherwise. */
    protected boolean validate(TObject record) {
        if (record == null) {
            setMessage("There is nothing to save.");
            return false;
        }
        for (TextField field : new TextField[] { textField, textField2, nameField, noteField, codeField, titleField, targetField }) {
            if (field != null && field.isRequired() && !checkRequired(field)) {
                return false;
            }
        }
        return true;
    }

    /** The line that sets the repeat fields apart from the start fields. */
    protected void createRepeatFields(Composite parent) {
        Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.horizontalSpan = 2;
        line.setLayoutData(data);
    }

    /** Stores the record as an export definition now, and shows its name. */
    protected void runExport() {
        if (!validate(settings)) {
            return;
        }
        try {
            setMessage(Repository.create(settings));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
