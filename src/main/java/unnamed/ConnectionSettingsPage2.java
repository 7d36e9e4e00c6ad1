package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckField;
import shop.Filter;
import shop.NumberField;
import shop.NumberField2;
import shop.OptionDialog;
import shop.OptionFormatter;
import shop.TableFlags;
import shop.TextField;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

public class ConnectionSettingsPage2 extends RecordBuilder
{
    private final ArrayList<String> selectedNames = new ArrayList<>();
    private final TResult result;
    private final boolean isReadOnly;
    private final boolean isLocal;
    private static final String[] strings;

    static
    {
        // Decodes the two encrypted string tables into one lookup array
        String[] decoded = new String[131];
        int count = decodeTable(decoded, 0, "", '\n', 58);
        decodeTable(decoded, count, "", '\u000e', 120);
        strings = decoded;
    }

    /**
     * Splits an encrypted table into chunks: the first chunk has the given length,
     * every further chunk is preceded by a char holding its length.
     */
    private static int decodeTable(String[] target, int count, String table, int firstLength, int key)
    {
        int chunkLength = firstLength;
        int index = 0;
        while (true)
        {
            target[count++] = decodeChunk(table.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index >= table.length())
            {
                return count;
            }
            chunkLength = table.charAt(index);
            index++;
        }
    }

    private static String decodeChunk(String chunk, int key)
    {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    public ConnectionSettingsPage2(DataSource context, TObject settings) throws ConfigException
    {
        super(settings.get(strings[96]), context);

        this.settings = context.loadConnection(settings.get(strings[111]));
        result = context.loadOptions(settings.get(strings[111]));
        selectedNames.addAll(result.values(strings[52]));
        isReadOnly = this.settings.get(strings[70]).equalsIgnoreCase(strings[49]);
        isLocal = this.settings.get(strings[88]).equalsIgnoreCase(strings[113]);

        setTitle(strings[39]);
        setDescription(strings[57]);
    }

    @Override
    public void createContents(Composite composite)
    {
        TabFolder tabFolder = Ui.createTabFolder(composite);
        GridData gridData = new GridData(768);
        gridData.heightHint = 480;
        tabFolder.setLayoutData(gridData);

        TabItem connTab = new TabItem(tabFolder, 0);
        connTab.setText(ConnectionSettingsPage2.strings[23]);
        connTab.setControl(createGeneralTab(tabFolder));

        TabItem advTab = new TabItem(tabFolder, 0);
        advTab.setText(ConnectionSettingsPage2.strings[62]);
        advTab.setControl(createOptionsTab(tabFolder));
    }

    private Composite createGeneralTab(Composite parent)
    {
        ScrolledComposite sc = new ScrolledComposite(parent, 512);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        Composite content = Ui.createGrid(sc, 2);
        sc.setContent(content);

        titleField = new TextField(content, strings[38], settings.get(strings[120]));

        filterField = new Filter(content, strings[6], filterChoices, settings.get(strings[90]));
        filterField.setWidth(200);
        filterField.addListener(13, (Listener & Serializable) event ->
        {
            filterValue = filterField.getValue();
            tableView.refresh(true);
        });

        portField = new Filter(content, settings.label(strings[61]), portChoices, settings.get(strings[0]));
        portField.setWidth(200);

        userField = new Filter(content, settings.label(strings[21]), userChoices, settings.get(strings[36]));
        userField.setWidth(200);
        passwordField = new Filter(content, settings.label(strings[129]), passwordChoices, settings.get(strings[93]));

        if (settings.exists(strings[43]))
        {
            sslField = new Filter(content, settings.label(strings[60]), sslChoices, settings.get(strings[60]));
        }
        else
        {
            authField = new Filter(content, settings.label(strings[12]), authChoices, settings.get(strings[22]).equalsIgnoreCase(strings[114]) ? strings[44] : settings.get(strings[12]));
        }

        enabledCheck = new CheckField(content, strings[35], settings.getBool(strings[33]));
        timeoutField = new NumberField2(content, settings.label(strings[99]), settings.isEmpty(strings[63]) ? "" : settings.get(strings[99]), strings[26], "", 1, 9999);
        timeoutField.setStep(Integer.parseInt(userName));
        retryCheck = new CheckField(content, settings.label(strings[40]), settings.getBool(strings[16]));

        if (isReadOnly)
        {
            retryCountField = new NumberField2(content, settings.label(strings[56]), settings.get(strings[98]), strings[68], "", 1, 999);
            retryCountField.setStep(1);
        }
        if (isReadOnly)
        {
            proxyHostField = new Filter(content, settings.label(strings[46]), proxyHostChoices, settings.get(strings[112]));
            proxyPortField = new Filter(content, settings.label(strings[14]), proxyPortChoices, settings.get(strings[28]));
        }
        if (repository.hasFeature(strings[8]))
        {
            String poolType = getTypeLabel(this.settings);
            addSeparator(content);
            poolCheck = new Filter(content, strings[55], poolTypeChoices, poolType);
            poolCheck.addListener(13, (Listener & Serializable) event -> poolSizeField.setEnabled(poolCheck.getValue().equalsIgnoreCase(strings[84])));
            poolSizeField = new NumberField(content, strings[64], settings.isEmpty(strings[51]) ? 6 : settings.getInt(strings[48]), 6, 8808, strings[103]);
            poolSizeField.setEnabled(poolType.equalsIgnoreCase(strings[117]));
            addSeparator(content);
        }

        serverField = new Filter(content, settings.label(strings[123]), lookupKeys, settings.get(strings[127]));
        databaseField = new Filter(content, settings.label(strings[72]), lookupKeys, settings.get(strings[116]));

        encryptCheck  = new CheckField(content, settings.label(strings[75]), settings.getBool(strings[108]));
        compressCheck = new CheckField(content, settings.label(strings[53]), settings.getBool(strings[91]));

        if (!isLocal)
        {
            addSeparator(content);
            autoLoginCheck = new CheckField(content, settings.label(strings[27]), settings.get(strings[87]).equalsIgnoreCase(strings[73]));
            autoLoginCheck.addListener(13, (Listener & Serializable) event -> loginNameField.setEnabled(autoLoginCheck.isChecked()));

            String loginNameDefault = strings[71];
            if (settings.isAnyOf(strings[101], new String[] { strings[85] }))
            {
                loginNameDefault = strings[121];
            }
            if (settings.isAnyOf(strings[7], new String[] { strings[126] }))
            {
                loginNameDefault = strings[100];
            }
            loginNameField = new Filter(content, strings[119], loginNameChoices, loginNameDefault);
            loginNameField.setEnabled(autoLoginCheck.isChecked());

            addSeparator(content);
        }

        maxRowsField = new NumberField2(content, strings[15], settings.get(strings[20]), strings[76], "", 1, 65000);
        schemaField = new Filter(content, settings.label(strings[29]), schemaChoices, settings.get(strings[124]));
        charsetField = new Filter(content, settings.label(strings[130]), charsetChoices, settings.get(strings[102]));
        driverField = new Filter(content, settings.label(strings[32]), driverChoices, settings.get(strings[42]));

        // The keep-alive fields are only enabled for one driver value
        driverField.addListener(13, (Listener & Serializable) event ->
        {
            String selDriver = driverField.getValue();
            boolean isOdbc = selDriver.equalsIgnoreCase(strings[122]);
            keepAliveField.setEnabled(isOdbc);
            keepAliveIntervalField.setEnabled(isOdbc);
        });

        keepAliveField = new TextField(content, strings[18], settings.get(strings[79]), 255);
        keepAliveIntervalField = new TextField(content, strings[65], settings.get(strings[89]), 5);
        keepAliveIntervalField.setCompact();

        if (settings.exists(strings[118]) && !repository.hasFeature(strings[13]))
        {
            localeField = new Filter(content, settings.label(strings[80]), localeChoices, settings.get(strings[80]));
        }
        if (isReadOnly)
        {
            traceField = new Filter(content, settings.label(strings[95]), traceChoices, settings.get(strings[50]));
        }
        if (repository.hasFeature(strings[1]))
        {
            if (!isLocal)
            {
                readOnlyCheck = new CheckField(content, settings.label(strings[81]), settings.getBool(strings[10]));
            }
            cacheCheck = new CheckField(content, settings.label(strings[30]), settings.getBool(strings[58]));
        }

        commentField = new TextField(content, settings.label(strings[67]), settings.get(strings[19]), 255);
        descriptionField = new TextField(content, strings[54], settings.get(strings[37]), 255);
        tagField = new TextField(content, settings.label(strings[92]), settings.get(strings[11]), 255);

        if (repository.hasFeature(strings[1]))
        {
            labelField = new TextField(content, settings.label(strings[74]), settings.get(strings[2]), 200);
        }

        driverField.fireChange();

        sc.setMinSize(content.computeSize(-1, -1));
        return sc;
    }

    private Composite createOptionsTab(Composite parent)
    {
        Composite tab = Ui.createPanel(parent, 1);

        OptionFormatter formatter = OptionFormatter
            .create(TableDefs.standard, new String[] { strings[77], strings[3], strings[69],
                strings[17], strings[94], strings[45], strings[4], strings[34] })
            .withFlags(EnumSet.of(TableFlags.T_NOREFRESHICON));

        tableView = new OptionTable(this, tab, formatter);
        tableView.setValues(strings[52], result.values(strings[52]));

        return tab;
    }

    @Override
    protected boolean apply()
    {
        if (!validate(settings)) return false;

        if (!new OptionDialog(strings[78] + settings.get(strings[111])).confirm())
        {
            return false;
        }
        try
        {
            repository.save(settings, updated);

            if (!settings.get(strings[9]).equalsIgnoreCase(updated.get(strings[9])))
            {
                TResult result;

                if (updated.getBool(strings[9]))
                {
                    result = repository.enable(updated.get(strings[111]));
                }
                else
                {
                    result = repository.disable(updated.get(strings[111]));
                }
                check(result);
            }

            if (!settings.get(strings[36]).equalsIgnoreCase(updated.get(strings[36])))
            {
                if (!settings.isEmpty(strings[36]))
                {
                    repository.unassign(settings.get(strings[36]), updated.get(strings[111]));
                }
                if (!updated.isEmpty(strings[36]))
                {
                    check(repository.assign(updated.get(strings[36]), updated.get(strings[111])));
                }
            }

            if (settings.get(strings[96]).equalsIgnoreCase(updated.get(strings[96])))
            {
                ArrayList<String> liveOptionsAfterEdit = tableView.getResult().values(strings[52]);

                for (String liveOption : liveOptionsAfterEdit)
                {
                    if (!selectedNames.contains(liveOption))
                    {
                        check(repository.addOption(updated.get(strings[96]), updated.get(strings[111]), liveOption));
                    }
                }

                for (String selectedOption : selectedNames)
                {
                    if (!liveOptionsAfterEdit.contains(selectedOption))
                    {
                        check(repository.removeOption(updated.get(strings[96]), updated.get(strings[111]), selectedOption));
                    }
                }
            }
            else
            {
                for (String liveOption : tableView.getResult().values(strings[52]))
                {
                    check(repository.addOption(updated.get(strings[96]), updated.get(strings[111]), liveOption));
                }
            }

            if (hasFilter(poolCheck))
            {
                int origPoolSize = hasNumberField(poolSizeField) ? settings.getInt(strings[48]) : 0;
                int updatedPoolSize = hasNumberField(poolSizeField) ? updated.getInt(strings[48]) : 0;
                String origPoolType = hasFilter(poolCheck) ? getTypeLabel(settings) : "";
                String updatedPoolType = hasFilter(poolCheck) ? poolCheck.getValue() : "";

                if (!origPoolType.equalsIgnoreCase(updatedPoolType) || origPoolSize != updatedPoolSize)
                {
                    repository.setPoolSize(updated.get(strings[111]), updated.get(strings[105]), updatedPoolSize);
                }
            }

            Long connectionId = app.AppBootstrap.appState.findId(repository.databaseName, settings.get(strings[111]));

            if (connectionId == null)
            {
                connectionId = app.AppBootstrap.appState.insert(repository.hostName, repository.databaseName, settings.get(strings[104]), settings.get(strings[111]),
                    settings.getInt(strings[110]));
            }

            app.AppBootstrap.appState.update(connectionId, repository.hostName, updated.get(strings[111]), updated.get(strings[5]), updated.get(strings[47]), updated.getInt(strings[107]));

            String connectionName = settings.get(strings[111]);
            showMessage(strings[31] + connectionName + strings[24]);

            return true;
        }
        catch (ConfigException e)
        {
            Ui.showError(e.getMessage());
            return false;
        }
    }
}
