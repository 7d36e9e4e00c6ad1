package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabItem;

import shop.func.MyShop;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

class ToolbarPageHandler extends shop.BasePanel
{
    final TabBinder owner;
    final TObject settings;
    final TabItem tabItem;
    
    ToolbarPageHandler(final TabBinder owner, final Composite parent, final shop.OptionFormatter spec, final TObject settings, final TabItem tabItem) {
        this.owner = owner;
        this.settings = settings;
        this.tabItem = tabItem;
        super(parent, spec);
    }
    
    @Override
    protected void init() {
        initLayout();
        this.getControl(xor[20]).addListener(SWT.Selection, (Listener & Serializable) event -> this.onLoadClick(this.settings, event));
        this.getControl(xor[16]).addListener(SWT.Selection, (Listener & Serializable)(event -> this.onConfirmClick(this.settings, this.tabItem, event)));
        this.getTable().setData(xor[10], true);
    }
    
    @Override
    protected void invalidate() {
        this.owner.binding.dataSource.execute(ActionIds.NODESSCHEDULE);
    }
    
    @Override
    protected TResult loadResult() {
        try {
            this.owner.binding.resultCount = 0;
            final TResult result = this.owner.binding.dataSource.loadLinkedRecords(this.settings.get(xor[28]), this.settings.get(xor[22]));
            this.owner.binding.resultCount = result.rowCount();
            return result;
        }
        catch (ConfigException ex) {
            Ui.showError(ex.getMessage());
            return null;
        }
    }
    
    @Override
    public String formatValue(final TObject object, final String s) {
        if (s.equalsIgnoreCase(xor[23])) {
            if (object.equalsAny(s, new String[] { xor[13] })) {
                return xor[37];
            }
            return xor[0];
        }
        else {
            if (!s.equalsIgnoreCase(xor[11]) || object.get(xor[11]).charAt(0) != '@') {
                if (s.equalsIgnoreCase(xor[9])) {
                    return object.get(s) + " " + object.get(xor[43]).toLowerCase();
                }
                if (s.equalsIgnoreCase(xor[32])) {
                    if (object.equalsAny(xor[8], new String[] { xor[15] })) {
                        return object.get(xor[17]);
                    }
                    return shop.DateFormats.format(object.get(s));
                }
                if (s.equalsIgnoreCase(xor[18])) {
                    return object.getSpaced(s);
                }
                if (s.equalsIgnoreCase(xor[21])) {
                    return MyShop.subString(object.get(s), 5);
                }
                if (s.equalsIgnoreCase(xor[39])) {
                    return shop.func.ValueFormatter.format(object.get(s));
                }
                if (s.equalsIgnoreCase(xor[31])) {
                    if (object.get(xor[12]).equalsIgnoreCase(xor[27])) {
                        return xor[38];
                    }
                    return this.formatText(object.get(s));
                }
                if (s.equalsIgnoreCase(xor[5])) {
                    return object.get(xor[19]) + " " + object.get(xor[14]).toLowerCase();
                }
                return object.get(s);
            }
            return object.get(s) + xor[30];
        }
    }
    
    @Override
    protected void openDialog() {
        new RunTask(this, this.owner.binding.dataSource).start();
    }
    
    @Override
    protected boolean isValid(final TObject obj) {
        return true;
    }
    
    @Override
    public void onDispose() {
    }
    
    @Override
    public void onSelect(final TObject object) {
        try {
            this.setChanged(new ResourceLoader(this.owner.binding.dataSource, this.owner.binding.dataSource.buildSave(object.get(xor[22]), object.get(xor[11]))).open());
        }
        catch (ConfigException ex) {}
    }
    
    @Override
    public void onDelete(final TObject object) {
        try {
            final String text = object.getText(xor[35]);
            final String value = object.get(xor[34]);
            if (Ui.confirm(xor[42] + text + xor[3] + value)) {
                this.owner.binding.dataSource.update(object.get(xor[22]), object.get(xor[11]));
                this.setChanged(true);
            }
        }
        catch (ConfigException ex) {
            Ui.showError(ex.getMessage());
        }
    }
    
    @Override
    protected void fillDetails(final Composite composite, final TObject tObject) {
    }
    
    private void onConfirmClick(final TObject tObject, final TabItem tabItem, final Event event) {
        try {
            final boolean confirmed = new SettingsPage3(this.owner.binding.dataSource, tObject).open();
            this.setChanged(confirmed);
            if (confirmed) {
                shop.UiSupport.setTabCount(tabItem, this.owner.binding.resultCount);
            }
        }
        catch (ConfigException ex) {
            Ui.showError(ex.getMessage());
        }
    }
    
    private void onLoadClick(final TObject tObject, final Event event) {
        try {
            final PageSettingsTab pageSettingsTab = new PageSettingsTab(this.owner.binding.dataSource, tObject.get(xor[22]));
            if (pageSettingsTab.open()) {
                this.putValue(xor[11], pageSettingsTab.getResult().get(xor[11]));
            }
        }
        catch (ConfigException ex) {
            Ui.showError(ex.getMessage());
        }
    }

    private static final String[] xor;

    // Unpacks the string table; each entry is XOR-masked with its group key and a seven-step pattern.
    static {
        final String[] table = new String[44];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0005';
        int position = -1;
        int key = 54;
        boolean lastGroup = false;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastGroup) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0010';
            position = -1;
            key = 7;
            lastGroup = true;
        }
        xor = table;
    }
}
