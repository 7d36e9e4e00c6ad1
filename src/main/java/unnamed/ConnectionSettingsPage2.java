package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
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
    /** The connection as stored, and the option filter the table shows. */
    private final TObject settings;
    String filterValue = "";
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
        selectedNames.addAll(result.getValues(strings[52]));
        isReadOnly = this.settings.get(strings[70]).equalsIgnoreCase(strings[49]);
        isLocal = this.settings.get(strings[88]).equalsIgnoreCase(strings[113]);
        setResult(this.settings.clone());

        setTitle(strings[39]);
        setDescription(strings[57]);
    }

    @Override
    public void createContents(Composite composite)
    {
        TabFolder tabFolder = shop.Widgets.createTabFolder(composite);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 480;
        tabFolder.setLayoutData(gridData);

        TabItem connTab = new TabItem(tabFolder, SWT.NONE);
        connTab.setText(ConnectionSettingsPage2.strings[23]);
        connTab.setControl(createGeneralTab(tabFolder));

        TabItem advTab = new TabItem(tabFolder, SWT.NONE);
        advTab.setText(ConnectionSettingsPage2.strings[62]);
        advTab.setControl(createOptionsTab(tabFolder));
    }

    private Composite createGeneralTab(Composite parent)
    {
        ScrolledComposite sc = new ScrolledComposite(parent, SWT.V_SCROLL);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        Composite content = shop.Widgets.createGrid(sc, 2);
        sc.setContent(content);

        requiredText = new TextField(content, strings[38], settings.get(strings[120]));

        requiredFilter = new Filter(content, strings[6], matchingValues, settings.get(strings[90]));
        requiredFilter.setWidth(200);
        requiredFilter.addListener(SWT.Selection, (Listener & Serializable) event ->
        {
            filterValue = requiredFilter.getValue();
            panel.refresh(true);
        });

        tenthFilter = new Filter(content, settings.getDisplay(strings[61]), tenthChoices, settings.get(strings[0]));
        tenthFilter.setWidth(200);

        eleventhFilter = new Filter(content, settings.getDisplay(strings[21]), eleventhChoices, settings.get(strings[36]));
        eleventhFilter.setWidth(200);
        twelfthFilter = new Filter(content, settings.getDisplay(strings[129]), twelfthChoices, settings.get(strings[93]));

        if (settings.containsKey(strings[43]))
        {
            ninthFilter = new Filter(content, settings.getDisplay(strings[60]), ninthChoices, settings.get(strings[60]));
        }
        else
        {
            fifthFilter = new Filter(content, settings.getDisplay(strings[12]), fifthChoices, settings.get(strings[22]).equalsIgnoreCase(strings[114]) ? strings[44] : settings.get(strings[12]));
        }

        fourthCheck = new CheckField(content, strings[35], settings.getBool(strings[33]));
        firstNumber = new NumberField2(content, settings.getDisplay(strings[99]), settings.isEmptyValue(strings[63]) ? "" : settings.get(strings[99]), strings[26], "", 1, 9999);
        firstNumber.setStep(Integer.parseInt(userValue));
        fifthCheck = new CheckField(content, settings.getDisplay(strings[40]), settings.getBool(strings[16]));

        if (isReadOnly)
        {
            secondNumber = new NumberField2(content, settings.getDisplay(strings[56]), settings.get(strings[98]), strings[68], "", 1, 999);
            secondNumber.setStep(1);
        }
        if (isReadOnly)
        {
            thirteenthFilter = new Filter(content, settings.getDisplay(strings[46]), thirteenthChoices, settings.get(strings[112]));
            fourteenthFilter = new Filter(content, settings.getDisplay(strings[14]), fourteenthChoices, settings.get(strings[28]));
        }
        if (dataSource.isEnabled(strings[8]))
        {
            String poolType = getTypeLabel(this.settings);
            addSeparator(content);
            typeFilter = new Filter(content, strings[55], fifteenthChoices, poolType);
            typeFilter.addListener(SWT.Selection, (Listener & Serializable) event -> inputField.setEnabled(typeFilter.getValue().equalsIgnoreCase(strings[84])));
            inputField = new NumberField(content, strings[64], settings.isEmptyValue(strings[51]) ? 6 : settings.getInt(strings[48]), 6, 8808, strings[103]);
            inputField.setEnabled(poolType.equalsIgnoreCase(strings[117]));
            addSeparator(content);
        }

        fourthFilter = new Filter(content, settings.getDisplay(strings[123]), configValues, settings.get(strings[127]));
        eighthFilter = new Filter(content, settings.getDisplay(strings[72]), configValues, settings.get(strings[116]));

        thirdCheck  = new CheckField(content, settings.getDisplay(strings[75]), settings.getBool(strings[108]));
        seventhCheck = new CheckField(content, settings.getDisplay(strings[53]), settings.getBool(strings[91]));

        if (!isLocal)
        {
            addSeparator(content);
            secondCheck = new CheckField(content, settings.getDisplay(strings[27]), settings.get(strings[87]).equalsIgnoreCase(strings[73]));
            secondCheck.addListener(SWT.Selection, (Listener & Serializable) event -> secondFilter.setEnabled(secondCheck.isChecked()));

            String loginNameDefault = strings[71];
            if (settings.equalsAny(strings[101], new String[] { strings[85] }))
            {
                loginNameDefault = strings[121];
            }
            if (settings.equalsAny(strings[7], new String[] { strings[126] }))
            {
                loginNameDefault = strings[100];
            }
            secondFilter = new Filter(content, strings[119], secondChoices, loginNameDefault);
            secondFilter.setEnabled(secondCheck.isChecked());

            addSeparator(content);
        }

        thirdNumber = new NumberField2(content, strings[15], settings.get(strings[20]), strings[76], "", 1, 65000);
        seventhFilter = new Filter(content, settings.getDisplay(strings[29]), seventhChoices, settings.get(strings[124]));
        sixthFilter = new Filter(content, settings.getDisplay(strings[130]), sixthChoices, settings.get(strings[102]));
        firstFilter = new Filter(content, settings.getDisplay(strings[32]), firstChoices, settings.get(strings[42]));

        // The keep-alive fields are only enabled for one driver value
        firstFilter.addListener(SWT.Selection, (Listener & Serializable) event ->
        {
            String selDriver = firstFilter.getValue();
            boolean isOdbc = selDriver.equalsIgnoreCase(strings[122]);
            fourthText.setEnabled(isOdbc);
            fifthText.setEnabled(isOdbc);
        });

        fourthText = new TextField(content, strings[18], settings.get(strings[79]), 255);
        fifthText = new TextField(content, strings[65], settings.get(strings[89]), 5);
        fifthText.setCompact();

        if (settings.containsKey(strings[118]) && !dataSource.isEnabled(strings[13]))
        {
            thirdFilter = new Filter(content, settings.getDisplay(strings[80]), thirdChoices, settings.get(strings[80]));
        }
        if (isReadOnly)
        {
            parentFilter = new Filter(content, settings.getDisplay(strings[95]), preferenceValues, settings.get(strings[50]));
        }
        if (dataSource.isEnabled(strings[1]))
        {
            if (!isLocal)
            {
                sixthCheck = new CheckField(content, settings.getDisplay(strings[81]), settings.getBool(strings[10]));
            }
            eighthCheck = new CheckField(content, settings.getDisplay(strings[30]), settings.getBool(strings[58]));
        }

        firstText = new TextField(content, settings.getDisplay(strings[67]), settings.get(strings[19]), 255);
        secondText = new TextField(content, strings[54], settings.get(strings[37]), 255);
        sixthText = new TextField(content, settings.getDisplay(strings[92]), settings.get(strings[11]), 255);

        if (dataSource.isEnabled(strings[1]))
        {
            thirdText = new TextField(content, settings.getDisplay(strings[74]), settings.get(strings[2]), 200);
        }

        firstFilter.fireSelection();

        sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return sc;
    }

    private Composite createOptionsTab(Composite parent)
    {
        Composite tab = shop.Widgets.createGrid(parent, 1);

        OptionFormatter formatter = OptionFormatter
            .create(TableDefs.standard, new String[] { strings[77], strings[3], strings[69],
                strings[17], strings[94], strings[45], strings[4], strings[34] })
            .withFlags(EnumSet.of(TableFlags.T_NOREFRESHICON));

        panel = new OptionTable(this, tab, formatter);
        panel.addValues(strings[52], result.getValues(strings[52]));

        return tab;
    }

    @Override
    protected boolean save()
    {
        if (!collectValues(formData)) return false;

        if (!new OptionDialog(strings[78] + settings.get(strings[111])).open())
        {
            return false;
        }
        try
        {
            dataSource.commit(formData, settings);

            if (!settings.get(strings[9]).equalsIgnoreCase(formData.get(strings[9])))
            {
                TResult result;

                if (formData.getBool(strings[9]))
                {
                    result = dataSource.enable(formData.get(strings[111]));
                }
                else
                {
                    result = dataSource.disable(formData.get(strings[111]));
                }
                check(result);
            }

            if (!settings.get(strings[36]).equalsIgnoreCase(formData.get(strings[36])))
            {
                if (!settings.isEmptyValue(strings[36]))
                {
                    dataSource.unassign(settings.get(strings[36]), formData.get(strings[111]));
                }
                if (!formData.isEmptyValue(strings[36]))
                {
                    check(dataSource.assign(formData.get(strings[36]), formData.get(strings[111])));
                }
            }

            if (settings.get(strings[96]).equalsIgnoreCase(formData.get(strings[96])))
            {
                ArrayList<String> liveOptionsAfterEdit = panel.getResult().getValues(strings[52]);

                for (String liveOption : liveOptionsAfterEdit)
                {
                    if (!selectedNames.contains(liveOption))
                    {
                        check(dataSource.addOption(formData.get(strings[96]), formData.get(strings[111]), liveOption));
                    }
                }

                for (String selectedOption : selectedNames)
                {
                    if (!liveOptionsAfterEdit.contains(selectedOption))
                    {
                        check(dataSource.removeOption(formData.get(strings[96]), formData.get(strings[111]), selectedOption));
                    }
                }
            }
            else
            {
                for (String liveOption : panel.getResult().getValues(strings[52]))
                {
                    check(dataSource.addOption(formData.get(strings[96]), formData.get(strings[111]), liveOption));
                }
            }

            if (isShown(typeFilter))
            {
                int origPoolSize = isShown(inputField) ? settings.getInt(strings[48]) : 0;
                int updatedPoolSize = isShown(inputField) ? formData.getInt(strings[48]) : 0;
                String origPoolType = isShown(typeFilter) ? getTypeLabel(settings) : "";
                String updatedPoolType = isShown(typeFilter) ? typeFilter.getValue() : "";

                if (!origPoolType.equalsIgnoreCase(updatedPoolType) || origPoolSize != updatedPoolSize)
                {
                    dataSource.setPoolSize(formData.get(strings[111]), formData.get(strings[105]), updatedPoolSize);
                }
            }

            Long connectionId = app.AppBootstrap.appState.findId(dataSource.getName(), settings.get(strings[111]));

            if (connectionId == null)
            {
                connectionId = app.AppBootstrap.appState.insert(dataSource.getHost(), dataSource.getName(), settings.get(strings[104]), settings.get(strings[111]),
                    settings.getInt(strings[110]));
            }

            app.AppBootstrap.appState.update(connectionId, dataSource.getHost(), formData.get(strings[111]), formData.get(strings[5]), formData.get(strings[47]), formData.getInt(strings[107]));

            String connectionName = settings.get(strings[111]);
            setMessage(strings[31] + connectionName + strings[24]);

            return true;
        }
        catch (ConfigException e)
        {
            Ui.showError(e.getMessage());
            return false;
        }
    }
}
