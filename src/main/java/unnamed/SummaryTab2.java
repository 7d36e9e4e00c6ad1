package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.login.UserSession;

import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.Field;
import shop.Filter;
import shop.LabelField;
import shop.OptionFormatter;
import shop.QueryBuilder;
import shop.SwtUtil;
import shop.Widgets;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class SummaryTab2 extends BasePanel {

    final TabState model;

    SummaryTab2(TabState mdl, Composite parent, OptionFormatter spec) {
        this.model = mdl;
        super(parent, spec);
    }

    @Override
    protected void init() {
        createToolbar();

        // тут вызываем свой диалог отчета
        addButton(strings[41]).addListener(SWT.Selection, (Listener & Serializable) e ->
                new ReportDialog2(model).open());

        model.checkField = new CheckField(shellHolder.filterBar, strings[44], false);
        model.checkField.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());

        addSeparator();

        // добавляем стандартный фильтр
        model.filter = new Filter(shellHolder.filterBar, new QueryBuilder(model.source).label(strings[60]));
        model.filter.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());

        initLayout();

        // создаем поля с общими объемами
        SwtUtil.addSpacer(shellHolder.infoBar, 10);
        model.usedField = new Field(shellHolder.infoBar, strings[42],"").create();

        SwtUtil.addSpacer(shellHolder.infoBar, 10);
        model.freeField = new Field(shellHolder.infoBar, strings[45],"").create();

        if (model.extraInfo != null && !UserSession.getInstance().isTablet()) {
            SwtUtil.addSpacer(shellHolder.infoBar, 10);
            new Field(shellHolder.infoBar, strings[5],
                            model.extraInfo.get(strings[37]) + "").create();
        }

        this.getTable().setData(strings[47], 2);

    }

    @Override
    protected TResult loadResult() {
        model.prepare();
        return model.result;
    }

    @Override
    protected void invalidate() {
        model.options.add(ActionIds.DEDUPSTATVM);
        model.options.add(ActionIds.OCCSUMVM);
    }

    @Override
    protected void updateSummary() {
        TResult vm = getResult();
        model.usedField.setValue(
                BoolFormatter.format(vm.getTotal(strings[67]),
                        BoolFormatter.MB));
        model.freeField.setValue(
                BoolFormatter.format(vm.getTotal(strings[28]),
                        BoolFormatter.MB));
        shellHolder.infoBar.layout(true);
    }

    @Override
    public String formatValue(TObject o, String columnID) {
        if (columnID.equalsIgnoreCase(strings[25])) {
            String s = o.get(columnID);
            if (s.toUpperCase().contains(strings[8]) ) // знак вопроса - признание сходства
                s = strings[22];
            if (s.toUpperCase().contains(strings[63]) ) //словом - признание сходства
                s = strings[17];
            return s;
        } else if (columnID.equalsIgnoreCase(strings[11])) {
            return o.isEmptyValue(strings[6]) ||
                   o.getDouble(strings[55]).doubleValue() == 0 ? "" :
                    BoolFormatter.format(o.get(columnID), BoolFormatter.MB);
        } else if (columnID.matches(strings[14])) {
            return ValueFormatter.format(o.get(columnID));
        } else if (columnID.equalsIgnoreCase(strings[66]))
            return BoolFormatter.format(o.get(columnID), BoolFormatter.MB);
        else if (columnID.equalsIgnoreCase(strings[23]) &&
                !o.isEmptyValue(strings[23]))
            return formatBool(
                    o.equalsAny(columnID, new String[]{strings[20]})
            );
        else if (columnID.equalsIgnoreCase(strings[50])) {
            return o.isEmptyValue(strings[55]) ||
                    o.getDouble(strings[55]).doubleValue() == 0 ? "" :
                    String.format(strings[65], o.get(columnID)) + strings[56];
        } else if (columnID.equalsIgnoreCase(strings[28]))
            return BoolFormatter.format(o.get(columnID), BoolFormatter.MB);
        else if (columnID.equalsIgnoreCase(strings[21]))
            return DateFormats.format(o.get(columnID));
        else if (columnID.equalsIgnoreCase(strings[33]))
            return DateFormats.formatField(o, columnID, 48);
        else if (columnID.equalsIgnoreCase(strings[55]))
            return BoolFormatter.format(o.get(columnID), BoolFormatter.MB);

        return super.formatValue(o, columnID);
    }

    @Override
    protected Color getColor(TObject o, String columnID) {
        if (columnID.equalsIgnoreCase(strings[33]) && o.getBool(strings[13]))
            return ColorPalette.RED.toColor();
        else if (columnID.equalsIgnoreCase(strings[53]))
            return o.equalsAny(strings[12], new String[] {""} ) ?
                    ColorPalette.YELLOW2.toColor() : null;
        else if (columnID.equalsIgnoreCase(strings[23]))
            return boolColor(o.equalsAny(columnID, new String[] {strings[54]}));

        return null;
    }

    /**
     * @param o строка таблицы
     * @param columnID идентификатор поля
     * @return шрифт, если нужен жирный выделенный для текущего столбца
     */
    @Override
    protected Font getFont(TObject o, String columnID) {
        if (columnID.equalsIgnoreCase(strings[33]) && o.getBool(strings[43]))
            return boldFont;
        return null;
    }

    @Override
    protected void openDialog() {
        new DataBinder(this, model.options).bind();
    }

    @Override
    protected boolean isValid(TObject o) {
        if ( !model.filter.isEmpty() && !o.equalsAny(strings[38],
                new String[] {model.filter.getValue()}))
            return false;
        if ( model.checkField.isChecked() && !o.getBool(strings[13]))
            return false;

        return matchesSearch(o, new String[] {
                                    strings[34],
                                    strings[52],
                                    strings[24],
                                    strings[18]
                                });
    }

    @Override
    public void onShow() {/*nothing*/}

    @Override
    public void onSelect(TObject row) { /*nothing*/}

    @Override
    public void onDelete(final TObject row){
        if (new ValidityChecker(model.options, this).isValid()) {
            // если все поля с данными ок, то регистрируем статистику
            invalidate();
            // загружаем даннные
            refresh();
        }
    }

    private Composite createInfoPanel(Composite parent, final TObject p) {
        Composite lp = Widgets.createGrid(parent, 2);
        new LabelField(lp, strings[62],
                p.get(strings[34]));
        new LabelField(lp, strings[36],
                p.get(strings[9]));
        new LabelField(lp, strings[51],
                BoolFormatter.format(p.get(strings[40]), BoolFormatter.MB));
        String label = ValueFormatter.format(p.get(strings[15])) +
                strings[39] +
                DateFormats.formatField(p, strings[46], 48) +
                strings[3];
        new LabelField(lp, strings[35], label );
        new LabelField(lp, strings[29], p.get(strings[30]));
        new LabelField(lp, strings[27], p.get(strings[16]));
        new LabelField(lp, strings[2], p.get(strings[58]));
        new LabelField(lp, strings[61], p.get(strings[68]));

        return lp;
    }

    private Composite createDetailPanel(Composite parent, final TObject o) {
        Composite pane = Widgets.createGrid(parent, 1);
        new DetailPanel4(this, pane, new String[] {strings[59]}, o);
         return pane;
    }

    @Override
    protected void fillDetails(Composite parent, final TObject o) {
        TabFolder tf = Widgets.createTabFolder(parent);

        final TabItem detailTab = new TabItem(tf, SWT.NONE);
        detailTab.setText(UserSession.translate(strings[7]));
        detailTab.setControl(createInfoPanel(tf, o));

        model.detailItem = new TabItem(tf, SWT.NONE);
        model.detailItem.setText(strings[4]);
        model.detailItem.setControl(createDetailPanel(tf, o));
    }

    private static final String[] strings;

    // расшифровка строк при загрузке класса
    static {
        String[] decoded = new String[70];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = ' ';
        int key = 66;
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u000b';
            key = 91;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }
}
