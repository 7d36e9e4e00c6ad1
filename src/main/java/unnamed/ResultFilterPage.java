package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.Ui;
import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.ComboField;
import shop.DateFormats;
import shop.Field;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.func.MyShop;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ResultFilterPage extends BasePanel {

    final ResultController controller;

    ResultFilterPage(ResultController controller, Composite parent, String[] formCaptions) {
        this.controller = controller;
        super(parent, formCaptions);
    }

    @Override
    protected void init() {
        addButton(strings[20]).addListener(SWT.Selection, (Listener & Serializable) this::onOpenDialog);
        controller.countLabel = new Field(ShellHolder.statusArea, strings[23], "").create();
        controller.flagCheck = new CheckField(ShellHolder.toolbar, strings[16], true);
        controller.flagCheck.addListener(SWT.Selection, (Listener & Serializable) this::onCheckChanged);
        addSeparator();

        controller.stateCombo = new ComboField(ShellHolder.toolbar, strings[25], controller.stateItems, strings[28]);
        controller.stateCombo.addListener(SWT.Selection, (Listener & Serializable) this::onComboChanged);
        addSeparator();
        QueryBuilder query = new QueryBuilder(controller.filterColumns).label(strings[5]).add(controller.filterColumns);
        controller.filter = new Filter(ShellHolder.toolbar, query);
        controller.filter.addListener(SWT.Selection, (Listener & Serializable) this::onFilterChanged);
        initLayout();
    }

    @Override
    protected void updateSummary() {
        TResult result = getResult();
        if (!result.isEmpty()) {
            long count = result.stream().filter(x -> x.getBool(strings[3])).count();
            Double pct = MyShop.round(Double.valueOf((double) (100 * count) / (double) result.rowCount()), 1);
            controller.countLabel.setValue(count + strings[12] + pct + "");
        }
        ShellHolder.statusArea.layout();
    }

    @Override
    protected TResult loadResult() {
        try {
            return controller.dataSource.fetch(false);
        } catch(ConfigException ex) {
            Ui.showError(ex.getMessage());
            return null;
        }
    }

    @Override
    protected boolean isValid(TObject to) {
        int filterIndex = controller.filter.getSelectionIndex();
        if(filterIndex != 0) {
            if(!to.equalsAny(strings[18], new String[]{ controller.filter.getSelected() })) {
                return false;
            }
        }
        int selectedIndex = controller.stateCombo.getSelectionIndex();
        boolean showAnswered = to.getInt(strings[13]) == 2 && selectedIndex == 1;
        boolean showNotSigned = to.getInt(strings[14]) == 0 && selectedIndex == 2;
        boolean showNotEnteredAndNotAnswered = to.getInt(strings[14]) == 1 && selectedIndex == 3;
        if(selectedIndex != 0) {
            if(!(showAnswered || showNotSigned || showNotEnteredAndNotAnswered)) {
                return false;
            }
        }
        if(controller.flagCheck.isChecked()) {
            if(!to.getBool(strings[36])) {
                return false;
            }
        }
        String[] fields = { strings[38], strings[4], strings[24], strings[30], strings[7] };
        return matchesSearch(to, fields);
    }

    @Override
    public String formatValue(TObject to, String attr) {
        if(attr.matches(strings[27])) {
            return ValueFormatter.format(to.get(attr));
        }
        else if(attr.equalsIgnoreCase(strings[15])) {
            return DateFormats.formatRow(to);
        }
        else if(attr.equalsIgnoreCase(strings[8])) {
            if(to.getBool(strings[29])) {
                return strings[21];
            }
            else {
                return DateFormats.formatField(to, attr, 96);
            }
        }
        else if(attr.equalsIgnoreCase(strings[26])) {
            return to.get(attr).toLowerCase();
        }
        return to.get(attr);
    }

    @Override
    protected Color getColor(TObject to, String attr) {
        if(attr.equalsIgnoreCase(strings[2]) && to.getBool(strings[36])) {
            return ColorPalette.RED.toColor();
        }
        if(attr.equalsIgnoreCase(strings[39]) && to.get(strings[14]).equals("")) {
            return ColorPalette.YELLOW2.toColor();
        }
        return null;
    }

    @Override
    protected void openDialog() {
        new ResultPageDialog(this, controller.dataSource).show();
    }

    @Override
    public void onDispose() {
    }

    @Override
    public void onSelect(TObject to) {
    }

    @Override
    public void onDelete(TObject to) {
    }

    @Override
    protected void fillDetails(Composite composite, TObject to) {
        composite = createDetailArea();
        DateFormats.addField(controller.dataSource, composite, to.get(strings[0]));
        DateFormats.addField(controller.dataSource, composite, to.get(strings[4]));
        new LabelField(composite, strings[33], to.get(strings[35]));
    }

    private void onComboChanged(Event e) {
        refresh();
    }

    private void onFilterChanged(Event e) {
        refresh();
    }

    private void onCheckChanged(Event e) {
        refresh();
    }

    private void onOpenDialog(Event event) {
        new ResultDialog(controller.dataSource).open();
    }

    private static final String[] strings;

    // Decodes the obfuscated string table: two data blocks of length-prefixed chunks, each XOR-ed with its own key.
    static {
        String[] decoded = new String[41];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '\t';
        int pos = -1;
        int key = 57;
        boolean secondPart = false;
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            char[] cs = chunk.toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                cs[k] = (char) (cs[k] ^ (key ^ mask));
                k++;
            } while (k < cs.length);
            decoded[count++] = new String(cs).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = '\u000f';
            pos = -1;
            key = 31;
            secondPart = true;
        }
        strings = decoded;
    }
}
