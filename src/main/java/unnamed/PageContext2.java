package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.login.UserSession;

import shop.BasePage;
import shop.BasePanel;
import shop.ComboField;
import shop.Field;
import shop.Filter;
import shop.LabelField;
import shop.TableFlags;
import shop.Widgets;
import shop.func.BoolFormatter;

import tobject.TObject;
import tobject.TResult;

public class PageContext2 extends BasePage {
    final TResult settings;
    final DataSource dataSource = Config;

    final ArrayList<String> generalItems = new ArrayList<String>();
    final ArrayList<String> advancedItems = new ArrayList<String>();
    BasePanel shortcutPanel;

    ComboField view;
    TResult sourceResult;
    Filter formatA;
    Filter formatB;
    Filter formatC;
    Filter formatD;
    Field indexMain;
    Field indexSide;
    Field indexTop;
    Field indexBottom;

    final TResult rootResult;
    final TResult childResult;
    TResult extraResult;

    private static final String[] strings;

    // Decodes the string table: length-prefixed chunks of two encoded blocks, each with its own key
    static {
        String[] decoded = new String[72];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u001a';
        int key = 64;
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 43;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (key == 95) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u000f';
            position = -1;
            key = 95;
        }
        strings = decoded;
    }

    public PageContext2(DataSource dataSource) throws ConfigException {
        super(dataSource);
        settings = dataSource.getSettings(true);
        generalItems.addAll(settings.getValues(strings[66]));
        rootResult = dataSource.getRoot(true);
        childResult = rootResult.withValue(strings[34]);
        advancedItems.addAll(childResult.getValues(strings[55]));
    }

    public void createContents(Composite parent) {
        TabFolder tabs = new TabFolder(parent, SWT.NONE);

        TabItem tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[54]);
        tab.setControl(createGeneralTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[60]);
        tab.setControl(createDisplayTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[3]);
        tab.setControl(createIconTab(tabs));

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[9]);
        tab.setControl(createAdvancedTab(tabs));

        if (Config.isEnabled(strings[59])) {
            tab = new TabItem(tabs, SWT.NONE);
            tab.setText(strings[62]);
            tab.setControl(createStatsTab(tabs));
        }

        tab = new TabItem(tabs, SWT.NONE);
        tab.setText(strings[27]);
        tab.setControl(createShortcutsTab(tabs));
    }

    private Composite createGeneralTab(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 1);
        new DetailPanel3(this, composite, new String[]{
            strings[69],
            strings[25],
            strings[39],
            strings[52],
            strings[15],
            strings[51] + UserSession.translate(strings[36]) + strings[56],
            strings[44],
            strings[17]
        });
        return composite;
    }

    private Composite createAdvancedTab(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 1);
        new AdvancedPanel(this, composite, new String[]{
            strings[32],
            strings[20],
            strings[61] + UserSession.translate(strings[67]) + strings[30],
            strings[16]
        });
        return composite;
    }

    private Composite createDisplayTab(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 1);
        new DisplayPanel(this, composite, new String[]{
            strings[64],
            strings[20],
            strings[61] + UserSession.translate(strings[67]) + strings[30],
            strings[22]
        });
        return composite;
    }

    private Composite createStatsTab(TabFolder parent) {
        Composite composite = Widgets.createGrid(parent, 1);
        new DedupStatsPage(this, composite, new String[]{
            strings[64],
            strings[19],
            strings[53],
            strings[4],
            strings[6],
            strings[58],
            strings[12],
            strings[5],
            strings[24],
            strings[40],
            strings[26],
            strings[2]
        });
        return composite;
    }

    private Composite createShortcutsTab(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 1);
        try {
            TObject tobject = Config.getInfo();
            Composite composite2 = shop.SwtUtil.createGroup(composite, strings[18], 4);
            new LabelField(composite2, tobject.getDisplay(strings[29]), BoolFormatter.format(tobject.get(strings[14]), BoolFormatter.MB));
            new LabelField(composite2, tobject.getDisplay(strings[10]), BoolFormatter.format(tobject.get(strings[7]), BoolFormatter.MB));
            new LabelField(composite2, tobject.getDisplay(strings[63]), BoolFormatter.format(tobject.get(strings[23]), BoolFormatter.MB));
            new LabelField(composite2, tobject.getDisplay(strings[33]), BoolFormatter.format(tobject.get(strings[45]), BoolFormatter.MB));
            new LabelField(composite2, tobject.getDisplay(strings[8]), BoolFormatter.format(tobject.get(strings[13]), BoolFormatter.MB));
            new LabelField(composite2, tobject.getDisplay(strings[42]), BoolFormatter.format(tobject.get(strings[21]), BoolFormatter.MB));
            new LabelField(composite2, tobject.getDisplay(strings[38]), BoolFormatter.format(tobject.get(strings[35]), BoolFormatter.MB));
            new LabelField(composite2, tobject.getDisplay(strings[70]), BoolFormatter.format(tobject.get(strings[46]), BoolFormatter.MB));
        } catch (ConfigException e) {
        }
        shop.SwtUtil.addSpacer(composite, 5);
        shortcutPanel = new ShortcutPanel(this, composite, new String[]{
            strings[57],
            strings[71],
            strings[1],
            strings[0],
            strings[47],
            strings[31],
            strings[43],
            strings[68],
            strings[28]
        });
        return composite;
    }

    private Composite createIconTab(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 1);
        new SearchPage4(this, composite, new String[]{
            strings[41],
            strings[64],
            strings[57],
            strings[65],
            strings[11],
            strings[49],
            strings[50],
            strings[48],
            strings[37]
        }, EnumSet.of(TableFlags.T_NOREFRESHICON));
        return composite;
    }
}
