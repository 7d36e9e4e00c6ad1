package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;
import app.Feature;
import shop.BasePanel;
import shop.ColorPalette;
import shop.ComboField;
import shop.DateFormats;
import shop.ShellHolder;
import shop.Ui;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class AlertExclusionPage extends BasePanel {


    //конструктор
    AlertExclusionPage(PanelState panelState, Composite mainWindowComposite, String[] fieldsList) {

        state = panelState;

        super(mainWindowComposite, fieldsList);

    } // constructor


    //инициализация полей таблицы
    @Override
    protected void init() {

        initLayout();

        //комбобокс для фильтрации списка
        state.filterCombo = new ComboField(

            //виджет, в который помещается поле
            ShellHolder.content,

            strings[19],

            state.source.options.choices,

            strings[18]);


        //при выборе значения в комбобоксе перезагружаем таблицу
        state.filterCombo.addListener(SWT.Selection, (Listener & Serializable) event -> refresh() );


        layout(true, true);

    } // initControls


    //загружаем данные
    @Override
    protected TResult loadResult() {

        return AppBootstrap.appState.getExclusions();

    } // createResult


    //проверка строки по фильтрам
    @Override
    protected boolean isValid(TObject entry) {

        //запись не проходит фильтр комбобокса
        if (!DateFormats.accepts(state.filterCombo, entry)) {

            //не подходит
            return false;

        } // if


        //запись не проходит фильтр по полям
        if (!matchesSearch(entry, strings[0], strings[17])) {

            //не подходит
            return false;

        } // if


        //подходит
        return true;

    } // isValid


    //значение ячейки для поля key
    @Override
    public String formatValue(TObject entry, String key) {

        //независимо от регистра букв
        if (key.equalsIgnoreCase(strings[6])) {

            //значение в верхнем регистре
            return entry.get(key).toUpperCase();

        } //if

        //независимо от регистра букв
        if (key.equalsIgnoreCase(strings[7])) {

            //форматированное значение
            return ValueFormatter.format( entry.get(key) );

        } //if


        //по умолчанию возвращаем содержимое ячейки
        return entry.get(key);

    } // getFieldValue


    //цвет букв в ячейке
    @Override
    protected Color getColor(TObject entry, String key) {

        if (key.equalsIgnoreCase(strings[3])) {

            String color = entry.get(strings[14]).toUpperCase();


            if (color.equals("")) {

                return ColorPalette.WHITE.toColor();

            } // if


            if (color.equals("")) {

                return ColorPalette.WHITE.toColor();

            } // if


            if (color.equals("")) {

                return ColorPalette.WHITE.toColor();

            } // if


            if (color.equals("")) {

                return ColorPalette.WHITE.toColor();

            } // if

        } // if


        if (key.equalsIgnoreCase(strings[5])) {

            return shop.Colors.highlight;

        } // if


        //по умолчанию 
        return null;

    } // getForegroundColor


    //цвет фона ячейки
    @Override
    protected Color getBackground(TObject entry, String key)  {

        if (key.equalsIgnoreCase(strings[3])) {

            String color = entry.get(strings[4]).toUpperCase();

            if (color.equals("")) {

                return ColorPalette.RED.toColor();

            } // if


            if (color.equals("")) {

                return ColorPalette.RED.toColor();

            } // if


            if (color.equals("")) {

                return ColorPalette.RED.toColor();

            } // if


            if (color.equals("")) {

                return ColorPalette.YELLOW2.toColor();

            } // if


        } // if


        return null;

    } // getBackgroundColor


    @Override
    protected Font getFont(TObject entry, String key) {

        //если передано название поля, для которого надо задавать шрифт
        if (key.matches(strings[2])) {

            //выделенный шрифт
            return highlightFont;

        } // if


        //по умолчанию
        return null;

    } // getFont


    @Override
    protected void fillDetails(Composite composite, TObject formData) {



    } // onCompositeCreated


    //запускаем загрузку
    @Override
    protected void openDialog() {

        new Loader(this).start();

    } // startLoader


    //перезагружаем строки
    @Override
    public void onRefresh() {

        applyItem( new Query(state.source).execute() );

    } // reloadRows


    @Override
    public void onSelect(TObject entry) {

    } // onRowSelected


    @Override
    public void onDelete(TObject formData) {

        //сохраняем значение из строки в настройку EXCLUDEALERTS
        AppBootstrap.appState.setValue( Feature.EXCLUDEALERTS.name(), formData.getInt(strings[13]) );

        Ui.showInfo(strings[12]);


        //перезагружаем данные
        refresh(true);

    } // onRowChanged


    private final PanelState state;
    private static final String[] strings;


    //расшифровка строк
    static {

        String[] decoded = new String[20];
        int count = decodeStrings(decoded, 0, "", 4, 73);
        decodeStrings(decoded, count, "", 3, 20);
        strings = decoded;

    } // static


    //перед каждым фрагментом, кроме первого, стоит его длина
    private static int decodeStrings(String[] target, int index, String encoded, int length, int key) {

        int position = 0;

        while (true) {

            char[] chars = encoded.substring(position, position + length).toCharArray();

            int i = 0;
            do {
                chars[i] ^= key ^ mask(i % 7);
                i++;
            } while (i < chars.length);

            target[index++] = new String(chars).intern();

            position += length;

            if (position >= encoded.length()) {
                return index;
            }

            length = encoded.charAt(position);
            position++;

        } // while

    } // decodeStrings


    private static int mask(int position) {

        switch (position) {
            case 0:
                return 16;
            case 1:
                return 106;
            case 2:
                return 59;
            case 3:
                return 51;
            case 4:
                return 1;
            case 5:
                return 73;
            default:
                return 61;
        }

    } // mask
} // AlertExclusionPage
