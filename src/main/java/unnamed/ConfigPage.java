/*
 * Builds a tabbed SWT settings page that loads its values from the data source and writes the
 * edited values back. The constructor reads the main settings, the optional remote settings and
 * the advanced settings, and fills the candidate lists for the list sections. createContents then
 * builds each tab, and each tab creates the field widgets held in the instance fields. On save,
 * the main and advanced objects are cloned and the widget values are copied into the clones; the
 * data source then checks and applies them, and sends remote values one changed key at a time.
 * Labels and keys are looked up by index in the static strings table, which is filled once when
 * the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.Choice;

import shop.BasePage2;
import shop.CheckField;
import shop.ComboField;
import shop.Counter;
import shop.Widgets;
import shop.ItemSection;
import shop.LabelField2;
import shop.NumberField;
import shop.NumberField2;
import shop.ResultDialog;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

/**
 * Configuration page with tabs of settings.
 */
public class ConfigPage extends BasePage2 {
    // Arrays of option choices
    private final ArrayList<String> formatChoices;
    /**
     * Each list below is fixed at construction and serves as the option set of one or more combo
     * fields; several combos store the chosen position rather than the text.
     */
    private final ArrayList<String> quotaChoices;
    private final ArrayList<String> retentionChoices;
    private final ArrayList<String> sizeChoices;
    private final ArrayList<String> timeoutChoices;
    private final ArrayList<String> sortChoices;
    private final ArrayList<String> limitChoices;
    private final ArrayList<String> bucketChoices;
    private final ArrayList<String> sourceChoices;
    private final ArrayList<String> levelChoices;
    private final ArrayList<String> modeChoices;
    // UI fields
    private TextField nameField;
    /**
     * The three rule combos are created together in buildGeneralTab, and only when their settings
     * key exists; otherwise all three stay null, so collectValues checks the first one before
     * reading any of them.
     */
    private ComboField primaryRuleCombo;
    private ComboField secondaryRuleCombo;
    private ComboField tertiaryRuleCombo;
    private CheckField enabledCheck;
    private NumberField2 maxSizeField;
    private NumberField workersSpinner;
    private NumberField2 queueField;
    private TextField pathField;
    private TextField hostField;
    private CheckField flagCheck;
    private CheckField altFlagCheck;
    /**
     * Stays null when buildExtraTab is skipped or loadExtraChoices throws; collectValues uses it
     * to decide whether flagCheck, stateCombo and stateSpinner can be read.
     */
    private ComboField stateCombo;
    private NumberField stateSpinner;
    private CheckField autoCheck;
    private CheckField verboseCheck;
    private ComboField policyCombo;
    private NumberField retryCount;
    private CheckField strictCheck;
    private CheckField fastCheck;
    private NumberField2 timeoutField;
    private NumberField timeoutSpinner;
    private NumberField2 pollField;
    private NumberField pollSpinner;
    private NumberField batchSpinner;
    private ComboField priorityCombo;
    private LabelField2 commentField;
    private TextField tokenField;
    private LabelField2 tokenHintField;
    private ComboField tokenCombo;
    private NumberField2 emailField;
    private NumberField cacheSizeSpinner;
    private NumberField cacheTtlSpinner;
    private NumberField cacheCountSpinner;
    private NumberField2 rateField;
    private NumberField2 burstField;
    private NumberField threadSpinner;
    private NumberField portSpinner;
    private NumberField maxConnSpinner;
    private ComboField groupCombo;
    private NumberField extraSpinner;
    private NumberField minBytesSpinner;
    private NumberField maxBytesSpinner;
    private NumberField maxFilesSpinner;
    private NumberField limitSpinner;
    private NumberField poolSpinner;
    private NumberField bufferSpinner;
    private ComboField sourceCombo;
    private NumberField windowSpinner;
    private CheckField stickyCheck;
    private NumberField2 sessionField;
    private CheckField secureCheck;
    private NumberField2 cookieField;
    private NumberField2 historyField;
    private NumberField2 aliasField;
    private NumberField2 percentField;
    private NumberField2 domainField;
    private NumberField2 ratioField;
    private NumberField2 pathPrefixField;
    private ComboField categoryCombo;
    private CheckField indexCheck;
    private CheckField compressCheck;
    private TextField userField;
    private TextField ownerField;
    private NumberField sizeLimitSpinner;
    private TextField titleField;
    private TextField descriptionField;
    private TextField keyField;
    private TextField labelField;
    private NumberField depthSpinner;
    private TextField noteField;
    private ItemSection includeList;
    private ItemSection excludeList;
    private ItemSection ignoreList;
    private ItemSection hostList;
    private NumberField2 scheduleField;
    private NumberField intervalSpinner;
    private ComboField weekdayCombo;
    private CheckField notifyCheck;
    private CheckField quietCheck;
    /**
     * Main settings, read once in the constructor. buildGeneralTab and buildCacheTab write
     * normalized values back into it, and save compares it with an edited clone.
     */
    private final TObject settings;
    /**
     * Stays null unless the remote option is enabled on the data source; that null check decides
     * whether the Remote tab and the remote controls on the Rules tab are built and whether save
     * sends any remote values.
     */
    private TObject remoteSettings;
    private CheckField syncCheck;
    private NumberField minSpinner;
    private NumberField maxSpinner;
    private NumberField stepSpinner;
    /**
     * The constructor adds the joined include, exclude, ignore and host values to it before any
     * tab is built, so buildListsTab can read them back as the current items.
     */
    private final TObject advancedSettings;
    private CheckField remoteCheck;
    private NumberField remoteSpinner;
    private TextField remoteField;
    /**
     * The three mode combos exist only when the Extra tab was built; collectValues guards all
     * three with a null check on this one.
     */
    private ComboField firstCombo;
    private ComboField secondCombo;
    private ComboField thirdCombo;

    /** Item lists for include/exclude sections, populated from repository. */
    private final java.util.ArrayList<String> includeItems;

    /** Item lists for exclude sections, populated from repository. */
    private final java.util.ArrayList<String> excludeItems;

    /** Item lists for ignore sections, populated from repository. */
    private final java.util.ArrayList<String> ignoreItems;

    /** Item lists for host sections, populated from repository. */
    private final java.util.ArrayList<String> hostItems;

    /** Choices for extra configuration options, loaded from repository. */
    private final java.util.ArrayList<String> extraChoices;

    /** Index of tab to display on initial open. */
    private final int initialTab;

    /** Shared session state. */
    private static Counter[] sessionState;

    /**
     * Decoded string constants array for ConfigPage.
     * <p>
     * Contains 370 strings used for configuration field labels,
     * option names, and UI element identifiers.
     */
    private static final String[] strings;

    // Static initializer for string decoding
    static {
        // The table has room for 370 entries; i counts how many segments have been written so far,
        // across every part.
        final String[] s = new String[370];
        int i = 0;
        // Gives the shared state a one-element array whose element is null before any instance is
        // created.
        setSessionState(new Counter[1]);
        // Each part holds length-prefixed segments; the first segment is 12 chars long
        final String[] parts = {"", ""};
        // One key per part, indexed by part number; it is combined with the repeating mask for
        // every character of that part.
        final int[] keys = {18, 17};
        // The mask repeats every seven characters within a segment, because it is indexed by k %
        // 7.
        final int[] mask = {127, 52, 119, 50, 52, 25, 106};
        for (int part = 0; part < parts.length; part++) {
            final String t = parts[part];
            int j = 0;
            // The first segment of a part has a fixed length of 12; each later segment's length is
            // read from the character just after the previous segment.
            int length = 12;
            while (true) {
                // Takes exactly length characters starting at j, so the character that encodes a
                // length is never part of the segment it describes.
                final char[] chars = t.substring(j, j + length).toCharArray();
                for (int k = 0; k < chars.length; k++) {
                    // Each character is XORed with the part's key and with the mask entry for its
                    // position in the segment, so the same mask position restarts at zero for
                    // every new segment.
                    chars[k] ^= keys[part] ^ mask[k % 7];
                }
                // Interning makes equal table entries share one String instance.
                s[i++] = new String(chars).intern();
                j += length;
                // A part ends when the cursor reaches or passes its end, so no length character is
                // read after the last segment.
                if (j >= t.length()) {
                    break;
                }
                // The char value itself is used as the next segment's length, and j then steps
                // past that length character.
                length = t.charAt(j);
                j++;
            }
        }
        // The array is filled locally and assigned once at the end, so the final static field is
        // set exactly once.
        strings = s;
    }

    /**
     * Creates a new configuration page for viewing and editing settings.
     *
     * @param context     the page context containing repository and UI state
     * @param initialTab  index of the tab to display initially
     * @throws DataException if settings cannot be loaded
     */
    public ConfigPage(final DataSource context, final int initialTab) throws ConfigException {
        // The base class receives the context first; the dataSource used by loadItems and the tab
        // builders comes from there.
        super(context);

        formatChoices = new ArrayList<>(Arrays.asList(strings[354], strings[5]));
        quotaChoices = new ArrayList<>(Arrays.asList(strings[239], strings[312]));
        retentionChoices = new ArrayList<>(Arrays.asList(strings[107], strings[286], strings[13]));
        sizeChoices = new ArrayList<>(Arrays.asList(strings[74], strings[316]));
        timeoutChoices = new ArrayList<>(Arrays.asList(strings[240], strings[104]));
        sortChoices = new ArrayList<>(Arrays.asList(
            strings[252], strings[26], strings[209], strings[69], strings[49]));
        limitChoices = new ArrayList<>(Arrays.asList(
            strings[27], strings[194], strings[80], strings[261]));
        bucketChoices = new ArrayList<>(Arrays.asList(
            strings[305], strings[352], strings[148], strings[156], strings[368], strings[92]));
        sourceChoices = new ArrayList<String>(Arrays.asList(strings[53], strings[355]));
        levelChoices = new ArrayList<>(Arrays.asList(strings[328], strings[304], strings[166]));
        modeChoices  = new ArrayList<>(Arrays.asList(strings[269], strings[356], strings[225]));

        includeItems = new ArrayList<>();
        excludeItems = new ArrayList<>();
        ignoreItems = new ArrayList<>();
        hostItems = new ArrayList<>();
        // Starts with one empty entry so the state combo always offers a blank choice ahead of the
        // flag names that loadExtraChoices appends.
        extraChoices = new ArrayList<>(List.of(""));

        this.initialTab = initialTab;

        setWidth(1024);

        // These objects must be loaded before loadItems and before the joins below, which write
        // into advancedSettings.
        settings = context.getStatus(false);
        // remoteSettings is read only when this option is enabled; otherwise it stays null, and
        // that null is checked by createContents, buildRulesTab and save.
        if (context.isEnabled(strings[30])) {
            remoteSettings = context.getRemoteSettings(false);
        }
        advancedSettings = context.getAdvancedSettings();

        loadItems();

        // String.join with an empty separator joins the values end to end with nothing between
        // them; buildListsTab later passes each joined string to its section's addItem.
        advancedSettings.put(strings[127],
            String.join("", context.getIncluded().getValues(strings[12])));
        advancedSettings.put(strings[34],
            String.join("", context.getExcluded().getValues(strings[309])));
        advancedSettings.put(strings[20],
            String.join("", context.getIgnored().getValues(strings[309])));
        // The host values are joined only under this option, so the host key may be absent from
        // advancedSettings.
        if (context.isEnabled(strings[245])) {
            advancedSettings.put(strings[244],
                String.join("", context.getHosts().getValues(strings[309])));
        }

        setResizable(true);

        final String name = settings.get(strings[99]);
        // The title is a fixed prefix from the table followed by the settings' name value.
        setTitle(strings[101] + name);

        // Whenever Counter.get() returns 0, the shared static array is replaced with a fresh
        // one-element array, which affects every instance that reads it afterwards.
        if (Counter.get() == 0) {
            setSessionState(new Counter[1]);
        }
    }

    /**
     * Load item lists for include/exclude/ignore/host sections.
     * <p>
     * Populates the item lists from the repository's objects,
     * categorizing them by their type field.
     *
     * @throws DataException if the items cannot be loaded
     */
    private void loadItems() throws ConfigException {
        final Counter[] temp = getSessionState();
        // Each object is sorted by its modifier field. The four checks are independent ifs rather
        // than an else-if chain, so an object's id is added to every list whose string its
        // modifier matches, ignoring case.
        for (final TObject item : dataSource.getObjects(true)) {
            final String id = item.get(strings[309]);
            final String modifier = item.get(strings[112]);
            // An include entry also requires a second field that does not match strings[274],
            // ignoring case.
            if (modifier.equalsIgnoreCase(strings[158])
                && !item.get(strings[174]).equalsIgnoreCase(strings[274])) {
                includeItems.add(id);
            }
            if (modifier.equalsIgnoreCase(strings[292])) {
                excludeItems.add(id);
            }
            if (modifier.equalsIgnoreCase(strings[186])) {
                ignoreItems.add(id);
            }
            if (modifier.equalsIgnoreCase(strings[103])) {
                hostItems.add(id);
            }
            if (temp == null) {
                break;
            }
        }
    }

    /**
     * Load custom configuration choices from repository.
     * <p>
     * Queries the repository for enabled configuration items and adds
     * their names to the extra choices dropdown.
     *
     * @throws DataException if the choices cannot be loaded
     */
    private void loadExtraChoices() throws ConfigException {
        final TResult flagResults = dataSource.getFlags();
        // The filter keeps only entries that have the key strings[297] and whose boolean under
        // strings[263] is true.
        flagResults.filter(list ->
            list.containsKey(strings[297]) && list.getBool(strings[263]));
        // Values are appended after the initial blank entry, and addAll adds duplicates, so each
        // call adds the same names again.
        extraChoices.addAll(flagResults.getValues(strings[182]));
    }

    /**
     * Add a help button that opens a dialog for the given topic.
     *
     * @param parent  the parent composite
     * @param link    the help topic (blank for an empty cell)
     */
    private void addHelpButton(final Composite parent, final String link) {
        // A blank topic still creates an empty Label, so the grid gets the same number of cells
        // with or without a help button.
        if (link.isBlank()) {
            new Label(parent, SWT.NONE);
        } else {
            final Button button = new Button(parent, SWT.FLAT);
            button.setText("");
            shop.SwtUtil.setWidth(button, 25);

            // The intersection cast makes the lambda serializable as well as a Listener; the
            // dialog is created fresh on every click.
            button.addListener(SWT.Selection, (Listener & Serializable) e -> {
                new LoadFromSourceDialog(dataSource, link).open();
            });
        }
    }

    /**
     * Add a button that opens a dialog showing the given link.
     *
     * @param parent  the parent composite
     * @param name    the label to display for the link
     * @param link    the link to show (blank for an empty cell)
     */
    private void addLinkButton(final Composite parent, final String name, final String link) {
        // This works like addHelpButton, but a click opens a ResultDialog that shows the given
        // name and link instead of loading a topic.
        if (link.isBlank()) {
            new Label(parent, SWT.NONE);
        } else {
            final Button button = new Button(parent, SWT.FLAT);
            button.setText("");
            shop.SwtUtil.setWidth(button, 25);

            button.addListener(SWT.Selection, (Listener & Serializable) e -> {
                new ResultDialog(name, link).open();
            });
        }
    }

    /**
     * Build the General tab.
     *
     * @param parent  the parent composite
     * @return the composite
     */
    private Composite buildGeneralTab(final Composite parent) {
        // Composite with two columns
        final Composite c = Widgets.createGrid(parent, 2);
        // The outer composite holds a left and a right column; each column is its own three-column
        // grid, so the two sides lay out independently.
        c.setLayout(shop.Layouts.gridLayout(2, 5, 5, 25, 5, true));

        // Left column composite
        final Composite leftComp = Widgets.createGrid(c, 3);
        leftComp.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Right column composite
        final Composite rightComp = Widgets.createGrid(c, 3);
        rightComp.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Fields on the left read their labels from the settings' display names where available,
        // and otherwise use fixed table entries.
        nameField = new TextField(
            leftComp, settings.getDisplay(strings[99]), settings.get(strings[99]), 64
        );
        addHelpButton(leftComp, strings[208]);

        pathField = new TextField(leftComp, strings[116], settings.get(strings[9]), 32);
        addHelpButton(leftComp, strings[15]);

        hostField = new TextField(
            leftComp, settings.getDisplay(strings[369]), settings.get(strings[369]), 5
        );
        addHelpButton(leftComp, strings[315]);

        verboseCheck = new CheckField(
            leftComp, strings[367], settings.getBool(strings[198])
        );
        addHelpButton(leftComp, strings[118]);

        autoCheck = new CheckField(
            leftComp, strings[56], settings.getBool(strings[175])
        );
        addLinkButton(leftComp, strings[175], strings[337]);

        enabledCheck = new CheckField(
            leftComp, settings.getDisplay(strings[281]), settings.getBool(strings[281])
        );
        addHelpButton(leftComp, strings[6]);

        maxSizeField = new NumberField2(
            leftComp, settings.getDisplay(strings[79]), settings.get(strings[79]),
            strings[140], "", 1, 10000, strings[258]
        );
        addHelpButton(leftComp, strings[119]);

        // The worker spinner and everything after it go into the right column.
        workersSpinner = new NumberField(
            rightComp, settings.getDisplay(strings[268]), settings.getInt(strings[268]),
            1, 30, strings[117]
        );
        addHelpButton(rightComp, strings[72]);

        queueField = new NumberField2(
            rightComp, strings[132], settings.get(strings[249]),
            strings[140], "", 1, 9999, strings[117]
        );
        queueField.setWidth(15);
        addHelpButton(rightComp, strings[189]);

        // All three rule combos depend on this one key, even though each reads its own value key.
        if (settings.containsKey(strings[155])) {
            primaryRuleCombo = new ComboField(
                rightComp, settings.getDisplay(strings[155]),
                sortChoices, settings.get(strings[155])
            );
            addHelpButton(rightComp, "");
            // The stored value is replaced with the 1-based position of the selected choice, so
            // that a later clone in save starts from the same form collectValues writes. For
            // example, if the fourth sort choice is selected, the index is 3 and the stored value
            // becomes "4".
            settings.put(strings[155], Integer.toString(primaryRuleCombo.getSelectionIndex() + 1));

            secondaryRuleCombo = new ComboField(
                rightComp, settings.getDisplay(strings[62]),
                limitChoices, settings.get(strings[62])
            );
            addHelpButton(rightComp, "");
            settings.put(strings[62], Integer.toString(secondaryRuleCombo.getSelectionIndex() + 1));

            tertiaryRuleCombo = new ComboField(
                rightComp, settings.getDisplay(strings[144]),
                bucketChoices, settings.get(strings[144])
            );
            addHelpButton(rightComp, "");
            settings.put(strings[144], Integer.toString(tertiaryRuleCombo.getSelectionIndex() + 1));
        }

        // Both notification checks are created under one key; collectValues still tests each with
        // isShown on its own.
        if (settings.containsKey(strings[125])) {
            notifyCheck = new CheckField(
                rightComp, settings.getDisplay(strings[125]), settings.getBool(strings[125])
            );
            addHelpButton(rightComp, strings[334]);

            quietCheck = new CheckField(
                rightComp, settings.getDisplay(strings[52]), settings.getBool(strings[52])
            );
            addHelpButton(rightComp, strings[363]);
        }
        return c;
    }

    /**
     * Build the Limits tab.
     *
     * @param parent the parent composite
     * @return the composite
     */
    private Composite buildLimitsTab(final Composite parent) {
        // The shared state array is read once, when the tab is built, and combined with the option
        // checks below.
        final Counter[] temp = getSessionState();
        final Composite c = Widgets.createGrid(parent, 3);

        batchSpinner = new NumberField(
            c, settings.getDisplay(strings[54]), settings.getInt(strings[54]), 1, 9999
        );
        addHelpButton(c, strings[266]);

        // tokenCombo is gated on the same key as tokenField further down, so all three token
        // widgets exist together.
        if (settings.containsKey(strings[89])) {
            tokenCombo = new ComboField(
                c, settings.getDisplay(strings[201]), sourceChoices, settings.get(strings[201])
            );
            addHelpButton(c, strings[37]);
        }

        fastCheck = new CheckField(c, settings.getDisplay(strings[290]),
            settings.getBool(strings[290]));
        addHelpButton(c, strings[82]);

        // Spinner or text field for the timeout, depending on the option
        final boolean timeoutSpinnerShown = dataSource.isEnabled(strings[190]);
        if (timeoutSpinnerShown) {
            timeoutSpinner = new NumberField(c, settings.getDisplay(strings[270]),
                settings.getInt(strings[270]), 1, 10);
        }
        if (!timeoutSpinnerShown || temp == null) {
            timeoutField = new NumberField2(
                c, settings.getDisplay(strings[270]), settings.get(strings[270]),
                strings[140], "", 1, 9999
            );
            timeoutField.setWidth(10);
        }
        addHelpButton(c, strings[351]);

        // Configure poll interval
        final boolean pollSpinnerShown = dataSource.isEnabled(strings[40]);
        if (pollSpinnerShown) {
            pollSpinner = new NumberField(c, settings.getDisplay(strings[277]),
                settings.getInt(strings[277]), 8, 58);
        }
        if (!pollSpinnerShown || temp == null) {
            pollField = new NumberField2(c, settings.getDisplay(strings[277]),
                settings.get(strings[277]), strings[140], "", 1, 64);
            pollField.setWidth(5);
        }
        addHelpButton(c, strings[21]);

        // The priority combo takes its options from quotaChoices and collectValues saves the
        // choice text, not a position.
        priorityCombo = new ComboField(c, strings[295], quotaChoices, settings.get(strings[214]));
        addHelpButton(c, strings[137]);

        commentField = new LabelField2(c, strings[303], "", 12);
        addHelpButton(c, strings[84]);

        // The token text and hint are created only when the token key is present; collectValues
        // guards them with isShown(tokenField).
        if (settings.containsKey(strings[89])) {
            tokenField = new TextField(c, settings.getDisplay(strings[89]),
                settings.get(strings[89]), 255);
            addHelpButton(c, strings[287]);

            tokenHintField = new LabelField2(c, strings[4], "", 24);
            addHelpButton(c, strings[93]);
        }

        // emailField may stay null; collectValues uses hasValue before reading it.
        if (settings.containsKey(strings[160])) {
            emailField = new NumberField2(c, settings.getDisplay(strings[160]),
                settings.get(strings[160]), strings[299], "", 1, 9999);
            addHelpButton(c, strings[168]);
        }
        return c;
    }

    /**
     * Build the Cache tab with storage settings.
     *
     * @param parent the parent composite
     * @return the composite
     */
    private Composite buildCacheTab(final Composite parent) {
        // The Cache tab uses a two-column grid and adds no help or filler cells after its fields.
        final Composite c = Widgets.createGrid(parent, 2);

        // setWidth returns the combo itself, so the configured widget can be assigned directly.
        policyCombo = new ComboField(
            c, strings[331], levelChoices, settings.get(strings[226])
        ).setWidth(170);

        retryCount = new NumberField(
            c, settings.getDisplay(strings[135]), settings.getInt(strings[135]),
            0, 10000, strings[258]
        );

        // The extra value is cut at the first separator from strings[78] and kept as an int. For
        // example, a stored value of 40 followed by the separator and more text becomes 40, and
        // that int is written back into settings. An empty value keeps the spinner at 0, and a
        // first piece that is not numeric makes Integer.parseInt throw NumberFormatException.
        if (settings.containsKey(strings[231])) {
            int value = 0;
            if (!settings.isEmptyValue(strings[231])) {
                final String[] parts = settings.get(strings[231]).split(strings[78]);
                value = Integer.parseInt(parts[0]);
                settings.put(strings[231], value);
            }
            extraSpinner = new NumberField(
                c, strings[109], value, 0, 100, ""
            );
        }

        if (settings.containsKey(strings[302])) {
            strictCheck = new CheckField(c, strings[353], settings.getBool(strings[302]));
        }

        // The key checked here also gates the min-bytes and max-files spinners, so all three are
        // created together.
        if (settings.containsKey(strings[87])) {
            minBytesSpinner = new NumberField(
                c, settings.getDisplay(strings[177]), settings.getInt(strings[177]),
                32, 102400);
            maxBytesSpinner = new NumberField(
                c, settings.getDisplay(strings[87]), settings.getInt(strings[87]),
                20, 9999
            );
            maxFilesSpinner = new NumberField(
                c, settings.getDisplay(strings[276]), settings.getInt(strings[276]),
                90, 9999
            );
        }

        if (settings.containsKey(strings[88])) {
            limitSpinner = new NumberField(
                c, strings[321], settings.getInt(strings[88]),
                1, 1000, strings[258]);
        }
        return c;
    }

    /**
     * Build the Network tab.
     *
     * @param parent the parent composite
     * @return the composite
     */
    private Composite buildNetworkTab(final Composite parent) {
        // Each widget on this tab is followed by an empty Label, which takes the place a help
        // button would have in the three-column grid.
        final Composite c = Widgets.createGrid(parent, 3);

        cacheSizeSpinner = new NumberField(
            c, strings[283], settings.getInt(strings[106]), 1, 9999, strings[221]
        );
        new Label(c, SWT.NONE);

        cacheTtlSpinner = new NumberField(
            c, strings[0], settings.getInt(strings[75]), 1, 9999, strings[335]
        );
        new Label(c, SWT.NONE);

        // This spinner reads one key but collectValues saves it under strings[97], the same key
        // that buildFilterTab divides by when computing the percentage.
        cacheCountSpinner = new NumberField(
            c, strings[230], settings.getInt(strings[181]), 2, 9999
        );
        new Label(c, SWT.NONE);

        // The label comes from one key while the value comes from strings[296], the key that
        // collectValues writes the choice back to.
        groupCombo = new ComboField(
            c, settings.getDisplay(strings[46]), sizeChoices, settings.get(strings[296])
        );
        addHelpButton(c, strings[362]);

        // Both rate fields accept values from 1 to 99,999,999.
        rateField = new NumberField2(
            c, strings[163], settings.get(strings[25]), strings[364],
            "", 1, 99999999, strings[278]
        );
        new Label(c, SWT.NONE);

        burstField = new NumberField2(
            c, strings[262], settings.get(strings[24]),
            strings[140], "", 1, 99999999, strings[258]
        );
        new Label(c, SWT.NONE);

        threadSpinner = new NumberField(
            c, strings[211], settings.getInt(strings[51]), 1, 1000
        );
        new Label(c, SWT.NONE);

        portSpinner = new NumberField(
            c, strings[66], settings.getInt(strings[340]), 1, 32768, strings[275]
        );
        new Label(c, SWT.NONE);

        maxConnSpinner = new NumberField(
            c, strings[280], settings.getInt(strings[126]), 4, 65000
        );
        new Label(c, SWT.NONE);

        return c;
    }

    /**
     * Build the Schedule tab.
     *
     * @param parent the parent composite
     * @return the new schedule composite
     */
    private Composite buildScheduleTab(final Composite parent) {
        final Composite c = Widgets.createGrid(parent, 3);

        // createContents builds this tab only when settings has strings[196], the key poolSpinner
        // reads.
        sourceCombo = new ComboField(
            c, settings.getDisplay(strings[224]),
            formatChoices, settings.get(strings[224])
        );
        addHelpButton(c, strings[63]);

        poolSpinner = new NumberField(
            c, strings[227], settings.getInt(strings[196]),
            256, 9999999
        );
        new Label(c, SWT.NONE);

        bufferSpinner = new NumberField(
            c, strings[243], settings.getInt(strings[313]), 0, 98
        );
        new Label(c, SWT.NONE);

        return c;
    }

    /**
     * Build the Session tab.
     *
     * @param parent the parent composite
     * @return the new session composite
     */
    private Composite buildSessionTab(final Composite parent) {
        final Composite c = Widgets.createGrid(parent, 3);

        // The session and cookie text fields both accept 1 to 9999 and get different display
        // widths.
        sessionField = new NumberField2(
            c, settings.getDisplay(strings[73]), settings.get(strings[73]),
            strings[140], "", 1, 9999, strings[117]
        );
        sessionField.setWidth(30);
        addHelpButton(c, strings[18]);

        secureCheck = new CheckField(
            c, settings.getDisplay(strings[366]), settings.getBool(strings[366])
        );
        addHelpButton(c, strings[357]);

        cookieField = new NumberField2(
            c, settings.getDisplay(strings[284]), settings.get(strings[284]),
            strings[347], "", 1, 9999, strings[117]
        );
        cookieField.setWidth(10);
        addHelpButton(c, strings[341]);

        // The same key is used to read the checkbox value and as the help topic.
        stickyCheck = new CheckField(
            c, strings[184], settings.getBool(strings[32])
        );
        addHelpButton(c, strings[32]);

        return c;
    }

    /**
     * Build the Filter tab.
     *
     * @param parent the parent composite
     * @return the filter composite
     */
    private Composite buildFilterTab(final Composite parent) {
        final Composite c = Widgets.createGrid(parent, 3);

        // Several fields on this tab read their label from one key and their value from another;
        // collectValues writes each value back under the value key.
        categoryCombo = new ComboField(
            c, settings.getDisplay(strings[237]), retentionChoices, settings.get(strings[260])
        );
        addHelpButton(c, strings[7]);

        historyField = new NumberField2(
            c, settings.getDisplay(strings[57]), settings.get(strings[151]),
            strings[136], "", 1, 999, strings[233]
        );
        historyField.setWidth(5);
        addHelpButton(c, strings[113]);

        domainField = new NumberField2(
            c, settings.getDisplay(strings[264]), settings.get(strings[142]),
            strings[152], "", 1, 9999, strings[172]
        );
        addHelpButton(c, strings[219]);

        aliasField = new NumberField2(
            c, settings.getDisplay(strings[8]), settings.get(strings[265]),
            strings[74], "", 1, 9999, ""
        );
        addHelpButton(c, strings[120]);

        pathPrefixField = new NumberField2(
            c, settings.getDisplay(strings[100]), settings.get(strings[68]),
            strings[74], "", 1, 9999, strings[258]
        );
        addHelpButton(c, strings[338]);

        // Calculate percentage
        final Integer value = settings.getInt(strings[42]) * 100 / settings.getInt(strings[97]);
        settings.put(strings[212], value);
        percentField = new NumberField2(
            c, settings.getDisplay(strings[212]), value.toString(),
            strings[140], "", 1, 100, ""
        );
        percentField.setWidth(50);
        addHelpButton(c, strings[326]);

        ratioField = new NumberField2(
            c, settings.getDisplay(strings[293]), settings.get(strings[29]),
            strings[140], "", 1, 50, "");
        ratioField.setWidth(25);
        addHelpButton(c, strings[108]);

        return c;
    }

    /**
     * Build the Advanced tab.
     *
     * @param parent the parent composite
     * @return the new advanced composite
     */
    private Composite buildAdvancedTab(final Composite parent) {
        // The fields go into a nested three-column grid, but the outer container is what gets
        // returned and attached to the tab.
        final Composite container = Widgets.createGrid(parent, 3);

        final Composite c = Widgets.createGrid(container, 3);

        // Values come from advancedSettings rather than the main settings, and
        // saveAdvancedToObject writes them back into a clone of it.
        indexCheck = new CheckField(
            c, advancedSettings.getDisplay(strings[17]),
            advancedSettings.getBool(strings[314])
        );
        addHelpButton(c, strings[192]);

        ownerField = new TextField(
            c, advancedSettings.getDisplay(strings[185]),
            advancedSettings.get(strings[58]), 255
        );
        addHelpButton(c, strings[33]);

        userField = new TextField(
            c, advancedSettings.getDisplay(strings[154]),
            advancedSettings.get(strings[307]), 255
        );
        addHelpButton(c, strings[348]);

        sizeLimitSpinner = new NumberField(
            c, strings[98], advancedSettings.getInt(strings[358]),
            0, 9999, strings[117]
        );
        addHelpButton(c, strings[329]);

        compressCheck = new CheckField(
            c, advancedSettings.getDisplay(strings[121]),
            advancedSettings.getBool(strings[123])
        );
        addHelpButton(c, strings[157]);

        titleField = new TextField(c, advancedSettings.getDisplay(strings[176]),
            advancedSettings.get(strings[164]), 250);
        addHelpButton(c, strings[285]);

        descriptionField = new TextField(c, advancedSettings.getDisplay(strings[187]),
            advancedSettings.get(strings[298]), 250);
        addHelpButton(c, strings[124]);

        keyField = new TextField(c, advancedSettings.getDisplay(strings[288]),
            advancedSettings.get(strings[31]), 1);
        addHelpButton(c, strings[257]);

        labelField = new TextField(c, advancedSettings.getDisplay(strings[22]),
            advancedSettings.get(strings[236]), 255);
        addHelpButton(c, strings[232]);

        depthSpinner = new NumberField(
            c, strings[365], advancedSettings.getInt(strings[215]),
            0, 9999, strings[117]
        );
        addHelpButton(c, strings[199]);

        noteField = new TextField(c, advancedSettings.getDisplay(strings[150]),
            advancedSettings.get(strings[170]), 255);
        addHelpButton(c, strings[207]);

        return container;
    }

    /**
     * Build the Lists tab.
     *
     * @param parent the parent composite
     * @return the lists composite
     */
    private Composite buildListsTab(final Composite parent) {
        // Each section gets the candidate ids that loadItems gathered and then adds the joined
        // value that the constructor stored in advancedSettings as an item.
        final Composite c = Widgets.createGrid(parent, 4);

        includeList = new ItemSection(c, includeItems, strings[279], 8);
        includeList.addItem(advancedSettings.get(strings[127]));

        excludeList = new ItemSection(c, excludeItems, strings[251], 8);
        excludeList.addItem(advancedSettings.get(strings[34]));

        ignoreList = new ItemSection(c, ignoreItems, strings[38], 8);
        ignoreList.addItem(advancedSettings.get(strings[20]));

        // The host section exists only under this option; saveAdvancedToObject checks hostList for
        // null before reading it.
        if (dataSource.isEnabled(strings[317])) {
            hostList = new ItemSection(c, hostItems, strings[255], 8);
            hostList.addItem(advancedSettings.get(strings[244]));
        }

        return c;
    }

    /**
     * Build the Rules tab.
     *
     * @param parent the parent composite
     * @return the rules composite
     */
    private Composite buildRulesTab(final Composite parent) {
        final Composite c = Widgets.createGrid(parent, 3);

        // The schedule field accepts 1 to 336, and the link button beside it shows a fixed name
        // and link from the table.
        scheduleField = new NumberField2(
            c, strings[149], settings.get(strings[36]), strings[325],
            "", 1, 336, strings[210]
        );
        scheduleField.setWidth(24);
        addLinkButton(c, strings[83], strings[360]);

        intervalSpinner = new NumberField(
            c, strings[220], settings.getInt(strings[153]), 0, 10080, strings[258]
        );
        addLinkButton(c, strings[133], strings[139]);

        weekdayCombo = new ComboField(
            c, strings[143], timeoutChoices, settings.get(strings[197])
        );
        addLinkButton(c, strings[247], strings[41]);

        windowSpinner = new NumberField(
            c, settings.getDisplay(strings[191]),
            settings.getInt(strings[223]), 30, 1000, strings[258]
        );
        addHelpButton(c, strings[161]);

        // The three remote widgets are created only when remote settings were loaded and contain
        // strings[91]; saveRemoteToObject checks remoteField for null and then reads all three.
        if (remoteSettings != null && remoteSettings.containsKey(strings[91])) {
            remoteCheck = new CheckField(
                c, remoteSettings.getDisplay(strings[55]),
                remoteSettings.getBool(strings[55])
            );
            addHelpButton(c, strings[95]);

            remoteField = new TextField(c, remoteSettings.getDisplay(strings[39]),
                remoteSettings.get(strings[282]), 250);
            addHelpButton(c, strings[47]);

            remoteSpinner = new NumberField(c, remoteSettings.getDisplay(strings[246]),
                remoteSettings.getInt(strings[311]), 1, 4);
            addHelpButton(c, strings[267]);
        }
        return c;
    }

    /**
     * Build the Remote tab.
     *
     * @param parent the parent composite
     * @return the new remote composite
     */
    private Composite buildRemoteTab(final Composite parent) {
        final Composite c = Widgets.createGrid(parent, 2);

        // This tab is built only when remoteSettings is not null, which is why it is used here
        // without a check.
        syncCheck = new CheckField(c, strings[202], remoteSettings.getBool(strings[332]));

        // All three remote spinners share the range 6 to 8808.
        minSpinner = new NumberField(
            c, strings[115], remoteSettings.getInt(strings[294]),
            6, 8808, strings[172]
        );
        maxSpinner = new NumberField(
            c, strings[206], remoteSettings.getInt(strings[65]),
            6, 8808, strings[172]
        );
        stepSpinner = new NumberField(
            c, strings[23], remoteSettings.getInt(strings[310]),
            6, 8808, strings[172]
        );

        return c;
    }

    /**
     * Build the Extra tab with custom controls and settings.
     *
     * @param parent the parent composite
     * @return the extra composite
     */
    private Composite buildExtraTab(final Composite parent) {
        final Composite c = Widgets.createGrid(parent, 3);

        // When this key is missing, none of flagCheck, stateCombo or stateSpinner is created, and
        // collectValues skips them through isShown(stateCombo).
        if (settings.containsKey(strings[179])) {
            flagCheck = new CheckField(
                c, settings.getDisplay(strings[213]), settings.getBool(strings[213])
            );
            new Label(c, SWT.NONE);

            // Load custom flags from repository only when extra field is present
            try {
                // If loading the choices throws, flagCheck has already been built but stateCombo
                // and stateSpinner stay null. collectValues then skips all three because of its
                // isShown check on stateCombo.
                loadExtraChoices();
                stateCombo = new ComboField(c, settings.getDisplay(strings[179]),
                    extraChoices, settings.get(strings[179]));
                addHelpButton(c, strings[200]);

                stateSpinner = new NumberField(c, strings[45],
                    settings.getInt(strings[234]), 1, 30, strings[117]);
                addHelpButton(c, strings[145]);
            } catch (final ConfigException e) {
                // Skip the remaining extra controls if the choices cannot be loaded
            }
        }

        if (settings.containsKey(strings[361])) {
            altFlagCheck = new CheckField(c, strings[203], settings.getBool(strings[361]));
            addHelpButton(c, strings[60]);
        }

        // All three mode combos offer the same modeChoices list and have the same width.
        firstCombo = new ComboField(
            c, settings.getDisplay(strings[130]),
            modeChoices, settings.get(strings[130])
        ).setWidth(220);
        addHelpButton(c, strings[205]);

        secondCombo = new ComboField(
            c, settings.getDisplay(strings[138]),
            modeChoices, settings.get(strings[138])
        ).setWidth(220);
        addHelpButton(c, strings[159]);

        thirdCombo = new ComboField(
            c, settings.getDisplay(strings[346]),
            modeChoices, settings.get(strings[162])
        ).setWidth(220);
        addHelpButton(c, strings[61]);

        // The filler, a horizontally filling Label and another filler take up the cells that
        // follow the last combo.
        new Label(c, SWT.NONE);

        final Label line = new Label(c, SWT.NONE);
        line.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(c, SWT.NONE);

        return c;
    }

    /**
     * Build the tabs in the configuration dialog.
     *
     * @param parent the parent composite in which to build the tabs
     */
    @Override
    public void createContents(final Composite parent) {
        // Tabs are added in a fixed order, and some are added only when their key, option or
        // remote settings are present. Each builder runs once here and creates the widgets that
        // collectValues and the save helpers read later.
        final TabFolder tabs = new TabFolder(parent, SWT.NONE);
        tabs.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        TabItem tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[28]);
        tab.setControl(buildGeneralTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[241]);
        tab.setControl(buildLimitsTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[19]);
        tab.setControl(buildCacheTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[3]);
        tab.setControl(buildNetworkTab(tabs));

        // The Schedule, Remote and Extra tabs are optional, so the position of every tab after one
        // of them moves down when it is left out.
        if (settings.containsKey(strings[196])) {
            tab = new TabItem(tabs, SWT.NONE);
            tab.setText(strings[48]);
            tab.setControl(buildScheduleTab(tabs));
        }

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[180]);
        tab.setControl(buildSessionTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[318]);
        tab.setControl(buildFilterTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[183]);
        tab.setControl(buildAdvancedTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[96]);
        tab.setControl(buildListsTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[71]);
        tab.setControl(buildRulesTab(tabs));

        if (remoteSettings != null) {
            tab = new TabItem(tabs, SWT.NONE);
            tab.setText(strings[322]);
            tab.setControl(buildRemoteTab(tabs));
        }

        if (settings.containsKey(strings[213])) {
            tab = new TabItem(tabs, SWT.NONE);
            tab.setText(strings[105]);
            tab.setControl(buildExtraTab(tabs));
        }

        // initialTab counts only the tabs actually added. SWT's TabFolder.setSelection ignores an
        // index that is out of range.
        tabs.setSelection(initialTab);
    }

    /**
     * Update the configuration object using the current field settings.
     *
     * @param object the configuration object to update
     * @return return whether the update succeeded
     */
    @Override
    protected boolean collectValues(final TObject object) {
        // Every value goes into the passed object, never into settings, so save can compare the
        // original with the edited copy. The method returns true in every case.
        final Counter[] temp = getSessionState();

        // Set object configuration values using the current field settings
        object.put(strings[99], nameField.getValue());

        // The rule combos are saved as 1-based positions, matching what buildGeneralTab wrote into
        // settings.
        if (isShown(primaryRuleCombo)) {
            object.put(strings[67], primaryRuleCombo.getSelectionIndex() + 1);
            object.put(strings[320], secondaryRuleCombo.getSelectionIndex() + 1);
            object.put(strings[306], tertiaryRuleCombo.getSelectionIndex() + 1);
        }
        // Checkbox values are turned into text through the Choice form given; some keys use the
        // ON_OFF form and others YES_NO.
        object.put(strings[193], enabledCheck.getValue(Choice.ON_OFF));
        object.put(strings[204], maxSizeField.getValue());
        object.put(strings[300], workersSpinner.getValue());
        object.put(strings[228], queueField.getValue());
        object.put(strings[171], pathField.getValue());
        object.put(strings[218], hostField.getValue());
        object.put(strings[173], policyCombo.getValue());
        object.put(strings[349], retryCount.getValue());
        if (hasValue(extraSpinner)) {
            object.put(strings[111], extraSpinner.getValue());
        }
        if (settings.containsKey(strings[359])) {
            object.put(strings[302], strictCheck.getValue(Choice.YES_NO));
        }
        if (settings.containsKey(strings[301])) {
            object.put(strings[177], minBytesSpinner.getValue());
        }
        if (settings.containsKey(strings[345])) {
            object.put(strings[87], maxBytesSpinner.getValue());
        }
        if (settings.containsKey(strings[169])) {
            object.put(strings[276], maxFilesSpinner.getValue());
        }
        // flagCheck, stateCombo and stateSpinner are read together, which holds only when
        // loadExtraChoices succeeded in buildExtraTab.
        if (isShown(stateCombo)) {
            // The flag is stored as one of two fixed table entries rather than through a Choice
            // form.
            object.put(strings[242], flagCheck.isChecked() ? strings[11] : strings[85]);
            object.put(strings[273], stateCombo.getValue());
            object.put(strings[70], stateSpinner.getValue());
        }
        if (isShown(altFlagCheck)) {
            object.put(strings[289], altFlagCheck.getValue(Choice.ON_OFF));
        }
        if (hasValue(limitSpinner)) {
            object.put(strings[250], limitSpinner.getValue());
        }

        object.put(strings[333], autoCheck.getValue(Choice.YES_NO));
        object.put(strings[165], verboseCheck.getValue(Choice.ON_OFF));
        object.put(strings[259], fastCheck.getValue(Choice.ON_OFF));
        // Exactly one of the timeout widgets is read; the text field is used when hasValue reports
        // it, and the spinner otherwise.
        object.put(strings[1], hasValue(timeoutField) ?
            timeoutField.getValue() : timeoutSpinner.getValue());
        object.put(strings[94], hasValue(pollField) ?
            pollField.getValue() : pollSpinner.getValue());
        object.put(strings[291], batchSpinner.getValue());
        object.put(strings[147], priorityCombo.getValue());
        object.put(strings[110], commentField.getValue());

        // tokenField, tokenHintField and tokenCombo come from the same settings key in
        // buildLimitsTab, so they exist together.
        if (isShown(tokenField)) {
            object.put(strings[128], tokenField.getValue());
            object.put(strings[178], tokenHintField.getValue());
            object.put(strings[308], tokenCombo.getValue());
        }
        if (hasValue(emailField)) {
            object.put(strings[2], emailField.getValue());
        }

        object.put(strings[44], cacheSizeSpinner.getValue());
        object.put(strings[90], cacheTtlSpinner.getValue());
        object.put(strings[97], cacheCountSpinner.getValue());
        object.put(strings[344], rateField.getValue());
        object.put(strings[216], burstField.getValue());
        object.put(strings[336], threadSpinner.getValue());
        object.put(strings[330], portSpinner.getValue());
        object.put(strings[222], maxConnSpinner.getValue());
        object.put(strings[296], groupCombo.getValue());

        object.put(strings[319], stickyCheck.getValue(Choice.YES_NO));
        object.put(strings[253], sessionField.getValue());
        object.put(strings[256], secureCheck.getValue(Choice.ON_OFF));
        object.put(strings[342], cookieField.getValue());

        object.put(strings[151], historyField.getValue());
        object.put(strings[265], aliasField.getValue());
        object.put(strings[212], percentField.getValue());
        object.put(strings[142], domainField.getValue());
        object.put(strings[29], ratioField.getValue());
        object.put(strings[68], pathPrefixField.getValue());
        object.put(strings[260], categoryCombo.getValue());

        if (settings.containsKey(strings[254])) {
            object.put(strings[196], poolSpinner.getValue());
            object.put(strings[324], bufferSpinner.getValue());
            object.put(strings[229], sourceCombo.getValue());
            object.put(strings[223], windowSpinner.getValue());
        }

        object.put(strings[35], scheduleField.getValue());
        object.put(strings[339], intervalSpinner.getValue());
        object.put(strings[134], weekdayCombo.getValue());

        if (isShown(notifyCheck)) {
            object.put(strings[238], notifyCheck.getValue(Choice.ON_OFF));
        }
        if (isShown(quietCheck)) {
            object.put(strings[188], quietCheck.getValue(Choice.ON_OFF));
        }

        // The three mode combos belong to the optional Extra tab, so a null check on the first
        // covers all three.
        if (firstCombo != null) {
            object.put(strings[59], firstCombo.getValue());
            object.put(strings[167], secondCombo.getValue());
            object.put(strings[130], thirdCombo.getValue());
        }

        if (temp == null) {
            Counter.set(Counter.get() + 1);
        }
        return true;
    }

    /**
     * Update the advanced object using the current field settings.
     *
     * @param object the configuration object to update
     */
    private void saveAdvancedToObject(final TObject object) {
        // Every advanced and list value goes into the passed clone; the joined items from each
        // list section replace the earlier values.
        object.put(strings[314], indexCheck.getValue(Choice.YES_NO));
        object.put(strings[307], userField.getValue());
        object.put(strings[58], ownerField.getValue());
        object.put(strings[248], sizeLimitSpinner.getValue());
        object.put(strings[272], depthSpinner.getValue());
        object.put(strings[123], compressCheck.getValue(Choice.YES_NO));

        object.put(strings[164], titleField.getValue());
        object.put(strings[298], descriptionField.getValue());
        object.put(strings[236], labelField.getValue());
        object.put(strings[31], keyField.getValue());
        object.put(strings[170], noteField.getValue());

        object.put(strings[323], includeList.getJoinedItems());
        object.put(strings[122], excludeList.getJoinedItems());
        object.put(strings[43], ignoreList.getJoinedItems());
        if (hostList != null) {
            object.put(strings[327], hostList.getJoinedItems());
        }
    }

    /**
     * Update the remote object using the current field settings.
     *
     * @param object the configuration object to update
     */
    private void saveRemoteToObject(final TObject object) {
        // The min, max and step spinners and the sync check are always on the Remote tab; the
        // remote Rules-tab widgets are added only when remoteField exists.
        object.put(strings[14], minSpinner.getValue());
        object.put(strings[343], maxSpinner.getValue());
        object.put(strings[271], stepSpinner.getValue());
        object.put(strings[195], syncCheck.getValue(Choice.ON_OFF));

        // When the block is skipped, the clone keeps its original values for these keys, so save
        // sees no change for them and sends nothing.
        if (remoteField != null) {
            object.put(strings[282], remoteField.getValue());
            object.put(strings[55], remoteCheck.getValue(Choice.ON_OFF));
            object.put(strings[311], remoteSpinner.getValue());
        }
    }

    /**
     * Apply modified configuration settings to the repository.
     *
     * @return return whether the settings were successfully applied
     */
    @Override
    protected boolean save() {
        // Both the main and advanced settings are cloned and filled before anything is sent, so a
        // ConfigException from any data-source call below leaves the in-memory originals
        // untouched.
        final TObject object = settings.clone();
        collectValues(object);
        final TObject objectA = advancedSettings.clone();
        saveAdvancedToObject(objectA);
        try {
            // The main settings are checked first, the advanced settings and remote values are
            // applied next, and updateSettings applies the main settings last.
            dataSource.checkSettings(settings, object);
            dataSource.updateAdvanced(advancedSettings, objectA);

            if (remoteSettings != null) {
                final TObject objectR = remoteSettings.clone();
                saveRemoteToObject(objectR);

                // Update individual remote settings
                String key = strings[294];
                if (!remoteSettings.get(key).equalsIgnoreCase(objectR.get(key))) {
                    dataSource.setRemoteValue(strings[235], Integer.valueOf(objectR.getInt(key)));
                }
                key = strings[65];
                if (!remoteSettings.get(key).equalsIgnoreCase(objectR.get(key))) {
                    dataSource.setRemoteValue(strings[76], Integer.valueOf(objectR.getInt(key)));
                }
                key = strings[310];
                if (!remoteSettings.get(key).equalsIgnoreCase(objectR.get(key))) {
                    dataSource.setRemoteValue(strings[16], Integer.valueOf(objectR.getInt(key)));
                }
                key = strings[332];
                if (!remoteSettings.get(key).equalsIgnoreCase(objectR.get(key))) {
                    dataSource.setSync(objectR.getBool(key));
                }

                // Update remote settings
                key = strings[55];
                if (!remoteSettings.get(key).equalsIgnoreCase(objectR.get(key))) {
                    dataSource.setRemoteCheck(objectR.get(key));
                }
                key = strings[282];
                if (!remoteSettings.get(key).equalsIgnoreCase(objectR.get(key))) {
                    dataSource.setRemoteText(objectR.get(key));
                }
                key = strings[311];
                if (!remoteSettings.get(key).equalsIgnoreCase(objectR.get(key))) {
                    dataSource.setRemoteCount(objectR.get(key));
                }
            }
            dataSource.updateSettings(settings, object);
            shop.Ui.showInfo(strings[350]);

            // The status and options views are invalidated only after every update has succeeded.
            dataSource.invalidate(ViewMode.STATUS);
            dataSource.invalidate(ViewMode.OPTIONS);
            return true;
        } catch (final ConfigException e) {
            // When an update fails, the method returns whatever showError returns, rather than
            // false.
            return shop.Ui.showError(e.getMessage());
        }
    }

    /**
     * The state is a static array shared by every ConfigPage. The static initializer, the
     * constructor and any outside caller can replace it.
     */
    public static void setSessionState(Counter[] sessionState) {
        ConfigPage.sessionState = sessionState;
    }

    /**
     * This returns the shared array itself rather than a copy, so changes to its elements are seen
     * by every instance.
     */
    public static Counter[] getSessionState() {
        return sessionState;
    }
}
