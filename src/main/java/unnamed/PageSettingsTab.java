package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import app.AppBootstrap;

import shop.CheckField;
import shop.ComboField;
import shop.DateTimePicker;
import shop.ItemSection;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;
import shop.Widgets;
import shop.Ui;
import shop.Layouts;

import tobject.TResult;

public class PageSettingsTab extends AbstractPage {
    private Composite detailComposite;
    private final ArrayList<String> items = new ArrayList<>();
    private String searchText = "";
    private static final String[] strings;

    static {
        // Decodes the string table: each chunk starts with its length, the second part uses another seed
        String[] strings_ = new String[65];
        int count = 0;
        String string = "";
        int stringLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        int seed = 6;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = string.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 44;
                        break;
                    case 5:
                        key = 113;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            strings_[count++] = new String(chars).intern();
            if ((position += chunkLength) < stringLength) {
                chunkLength = string.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            string = "";
            stringLength = "".length();
            chunkLength = '\u000b';
            position = -1;
            seed = 38;
            lastPart = true;
        }
        strings = strings_;
    }

    private PageSettingsTab(DataSource dataSource) throws ConfigException {
        super(dataSource);
        settings = AppBootstrap.appState.loadSettings(strings[41]);

        setTitle(strings[1]);
        setDescription(strings[6]);

        TResult templateResult = dataSource.query(true);

        // Keep only rows that do not match the excluded value
        templateResult.filter(row -> !row.get(strings[0])
            .equalsIgnoreCase(strings[11]));

        items.addAll(templateResult.getValues(strings[27]));
    }

    public PageSettingsTab(DataSource dataSource, String searchText) throws ConfigException {
        this(dataSource);
        this.searchText = searchText;
    }


    @Override
    public void createContents(Composite parent) {
        TabFolder tabFolder = Widgets.createTabFolder(parent);

        TabItem item1 = new TabItem(tabFolder, SWT.NONE);
        item1.setText(strings[15]);
        item1.setControl(createDetailTab(tabFolder));

        listTab = new TabItem(tabFolder, SWT.NONE);
        listTab.setText(strings[17]);
        listTab.setControl(createListTab(tabFolder));

        TabItem tab3 = new TabItem(tabFolder, SWT.NONE);
        tab3.setText(strings[49]);
        tab3.setControl(createLayoutTab(tabFolder));
    }

    private Composite createListTab(Composite parent) {
        detailComposite = Widgets.createGrid(parent, 1);

        String[] cols = {strings[19]};

        listEditor = new ListEditor(this, detailComposite, cols);
        return detailComposite;
    }

    private Composite createDetailTab(Composite parent) {
        Composite panel1 = Widgets.createGrid(parent, 1);
        Composite col1 = Widgets.createGrid(panel1, 2);

        nameCombo = new ComboField(col1, strings[13], items, searchText);
        nameCombo.getCombo().setVisibleItemCount(15);
        codeField = new TextField(col1, strings[43], "", 30).required();
        titleField = new TextField(col1, settings.getDisplay(strings[31]), "", 255);

        Layouts.setSpan(Widgets.createLabel(col1, strings[16]), 2);
        memoText = new Text(col1, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
        memoText.setTextLimit(512);
        final GridData gd_text = new GridData(GridData.FILL_HORIZONTAL);
        gd_text.heightHint = 110;
        memoText.setLayoutData(gd_text);
        Widgets.spanRows(memoText, 2);
        Layouts.setSpan(memoText, 2);
        formatCombo = new ComboField(col1, settings.getDisplay(strings[51]), formatItems, strings[63]);
        formatCombo.getCombo().setVisibleItemCount(12);
        formatCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
            boolean hasLayout = formatCombo.getText().equalsIgnoreCase(strings[47])
                                || formatCombo.getText().equalsIgnoreCase(strings[42]);
            layoutCombo.setEnabled(hasLayout);
            layoutLabel.setEnabled(hasLayout);
            if (formatCombo.getText().equalsIgnoreCase(strings[40])) {
                layoutCombo.setItems(alternateLayoutItems);
            }
            if (formatCombo.getText().equalsIgnoreCase(strings[20])) {
                layoutCombo.setItems(layoutItems);
            }

            boolean useFilename = formatCombo.getText().equalsIgnoreCase(strings[24])
                                  || formatCombo.getText().equalsIgnoreCase(strings[28]);
            detailComposite.setEnabled(!useFilename);
            targetField.setEnabled(useFilename);
        });

        targetField = new TextField(col1, strings[53], settings.get(strings[48]), 255);
        targetField.setEnabled(false);
        layoutLabel = Widgets.createLabel(col1, strings[62]);
        layoutLabel.setEnabled(false);
        Composite filenameGroup = Widgets.createGrid(col1, 2);
        layoutCombo = new ComboField(filenameGroup, layoutItems, "");
        layoutCombo.setEnabled(false);
        layoutCombo.addListener(SWT.Selection,
            (Listener & Serializable) event -> runButton.setEnabled(layoutCombo.getText().equalsIgnoreCase(strings[3])));

        runButton = Widgets.createButton(filenameGroup, strings[36]);
        runButton.addListener(SWT.Selection, (Listener & Serializable) event -> runExport());
        runButton.setEnabled(false);

        countField = new NumberField(col1, settings.getDisplay(strings[56]), 5, 1, 10);

        if (dataSource.isEnabled(strings[54])) {
            minutesField = new NumberField(col1, strings[26], 0, 0, 1440);
        }

        LocalDateTime now = LocalDateTime.now().withHour(23).withMinute(0).withSecond(0);
        Widgets.createLabel(col1, strings[39]);
        Composite form = Widgets.createGrid(col1, 3);
        startDate = new DateTimePicker(form, LocalDate.from(now));
        startTime = new DateTimePicker(form, strings[38], LocalTime.from((now)));
        Widgets.createLabel(col1, settings.getDisplay(strings[35]) + "");
        form = Widgets.createGrid(col1, 2);
        intervalField = new NumberField(form, 1, 1, 999);
        intervalUnitCombo = new ComboField(form, intervalUnits, strings[61]).setWidth(100);

        intervalUnitCombo.addListener(SWT.Selection,
            (Listener & Serializable) event -> intervalField.setEnabled(!intervalUnitCombo.getText().equalsIgnoreCase(strings[57])));

        Widgets.createLabel(col1, strings[44]);
        form = Widgets.createGrid(col1, 3);
        endDate = new DateTimePicker(form, LocalDate.from(now));
        endDate.setEnabled(false);
        openEndCheck = new CheckField(form, strings[37], true);
        openEndCheck.addListener(SWT.Selection,
            (Listener & Serializable) event -> endDate.setEnabled(!openEndCheck.isChecked()));

        return panel1;
    }

    private void loadSection(Composite parent, int sectionIndex) {
        String[] entries = ResourceLoader.getEntries();
        if (sectionIndex == 0) {
            createHeaderFields(parent);
            // the footer fields are only added to the first section when no entries are available
            if (entries != null) {
                return;
            }
        }
        createFooterFields(parent);
    }


    private Composite createLayoutTab(Composite parent) {
        Composite panel1 = Widgets.createGrid(parent, 1);
        Composite col1 = Widgets.createGrid(panel1, 2);
        col1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        sectionCombo = new ComboField(col1, settings.getDisplay(strings[29]), serverTypes, strings[7]);

        Composite layoutForm = Widgets.createGrid(panel1, 1);
        layoutForm.setLayoutData(new GridData(GridData.FILL_BOTH));

        sectionCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
            Widgets.clear(layoutForm);
            loadSection(layoutForm, sectionCombo.getSelectionIndex());
            layoutForm.layout(true);
            initializeBounds();
        });

        loadSection(layoutForm, 0);

        return panel1;
    }

    private void createHeaderFields(Composite parent) {

        Composite layout2 = Widgets.createGrid(parent, 2);

        amountField = new NumberField(layout2, settings.getDisplay(strings[34]), 1, 1, 999);
        firstOptionCombo = new ComboField(layout2, settings.getDisplay(strings[8]), durationUnits, strings[23]);
        secondOptionCombo = new ComboField(layout2, settings.getDisplay(strings[32]), dayChoices, strings[9]);
    }

    private void createFooterFields(Composite parent) {

        Composite layout2 = Widgets.createGrid(parent, 5);

        dayField = new NumberField2(layout2, settings.getDisplay(strings[64]),
            strings[25],
            strings[25],
            strings[25], 1, 31);

        firstSection = new ItemSection(layout2, weekdayItems,
            settings.getDisplay(strings[2]),
            13).addItem(strings[25]);
        secondSection = new ItemSection(layout2, monthItems, settings.getDisplay(strings[60]), 13).addItem(strings[25]);
        thirdSection = new ItemSection(layout2, dayChoices,
            settings.getDisplay(strings[55]),
            13).addItem(strings[25]);
    }

    @Override
    protected boolean save() {
        if (!validate(settings)) return false;
        try {
            setResult(Repository.update(settings));
        } catch (ConfigException e) {
            return Ui.showError(e.getMessage());
        }
        return true;
    }


}
