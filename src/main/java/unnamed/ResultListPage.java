package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import shop.BasePanel;
import shop.Colors;
import tobject.TObject;
import tobject.TResult;

class ResultListPage extends BasePanel  {


    //конструктор
    ResultListPage(ListPanelState panelState, Composite mainWindowComposite, String[] fieldsList, EnumSet dataType) {

        state = panelState;

        super(mainWindowComposite, fieldsList, dataType);

    } // constructor


    //инициализация полей таблицы
    @Override
    protected void init() {

        initLayout();

    } // initControls


    //собираем данные всех задач в один список
    @Override
    protected TResult loadResult() {

        //в одиночном режиме берем только первую задачу
        boolean singleMode = Flags.isSingleMode();


        //очищаем список
        state.results.reset();


        //заполняем его данными
        for (TObject task: state.owner.tasks.items) {

            try {

                DataSource dataSource = new DataSource(task);

                //загружаем данные задачи
                TResult currTResult = dataSource.load();

                //добавляем колонку со значением из задачи
                currTResult.addColumn(
                    strings[2],
                    task.get(strings[5]));


                //добавляем к общему списку
                state.results.append(currTResult);

            } catch (ConfigException ex) {

                //задачи с ошибкой пропускаем

            } //try/catch


            if (singleMode) break;

        } // for


        //объединенный список
        return state.results;

    } // createResult



    @Override
    protected Color getColor(TObject entry, String key) {

        //если передано название поля, для которого надо задавать цвет
        if (key.equalsIgnoreCase(strings[2])) {

            //выделенный цвет
            return Colors.highlight;

        } // if


        //по умолчанию
        return null;


    } // getForegroundColor


    @Override
    protected boolean isValid(TObject entry) {

         return matchesSearch(entry, strings[1], strings[0], strings[3]);

    } // isValid


    @Override
    public void onSelect(TObject entry) {

    } // onRowSelected




    @Override
    public void onDelete(TObject entry) {

    } // onRowChanged




    @Override
    protected void fillDetails(Composite composite, TObject formData) {

    } // onCompositeCreated


    //запуск процесса
    @Override
    protected void openDialog() {

        new ActionRunner(this, strings[4]).run();


    } // startLoader


    //перезагрузка данных
    @Override
    public void onRefresh() {}


    private final ListPanelState state;
    private static final String[] strings;


    //расшифровка строк
    static {

        String[] decoded = new String[6];
        int count = decodeStrings(decoded, 0, "", 11, 117);
        decodeStrings(decoded, count, "", 13, 24);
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
                return 66;
            case 1:
                return 66;
            case 2:
                return 52;
            case 3:
                return 21;
            case 4:
                return 27;
            case 5:
                return 30;
            default:
                return 66;
        }

    } // mask

} // ResultListPage
