package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;

import shop.ComboField;
import shop.DateTimePicker;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class ReportPanel {

    final TObject settings;

    private ComboField modeSelector;                            // 報表方式切換下拉
    private final TResult modes = new TResult();                    // 模式選項定義

    private final ArrayList<String> typeNames = new ArrayList<>();    // 設備型別名稱列表
    private final ArrayList<String>  channelNames = new ArrayList<>();    // 通道名稱列表
    private final ArrayList<String> groupNames = new ArrayList<>();   // 產品群組名稱列表
    private final ArrayList<String>  regionNames = new ArrayList<>();    // 地區名稱列表
    private final ArrayList<String>   brandNames = new ArrayList<>();   // 品牌名稱列表

    private final TResult groupRecords = new TResult();  // 群組設備資料
    private final TResult typeRecords = new TResult();    // 型別設備資料
    private final TResult channelRecords = new TResult();    // 通道設備資料
    private final TResult regionRecords = new TResult();   // 地區設備資料
    private final TResult brandRecords = new TResult();    // 品牌設備資料

    private Composite contentPane;               // 圖表內容面板
    private Composite filterPane;               // 篩選控制面板

    private final int defaultWidth = 180;                  // 下拉框預設寬度

    public ReportPanel(TObject appSettings) {
        this.settings = appSettings;
        // 載入可選設備資料
        reloadRecords(settings.getInt(strings[10]));

        // 初始化模式列表
        modes.add(new TObject().put(strings[35], "").put(strings[20], strings[19]));
        modes.add(new TObject().put(strings[27], "").put(strings[37], strings[24]));
        modes.add(new TObject().put(strings[27], "").put(strings[37], strings[7]));
        modes.add(new TObject().put(strings[27], "").put(strings[37], strings[5]));
        modes.add(new TObject().put(strings[27], "").put(strings[37], strings[11]));

    }

    /**
     * 載入各類別的可選設備列表
     *
     * @param brandsId 品牌ID
     */
    private void reloadRecords(Integer brandsId) {
        // 初始化群組列表
        groupNames.clear();
        groupNames.add(strings[32]);
        // 初始化型別列表
        typeNames.clear();
        typeNames.add(strings[32]);
        // 初始化通道列表
        channelNames.clear();
        channelNames.add(strings[32]);
        // 初始化地區列表
        regionNames.clear();
        regionNames.add(strings[32]);
        // 初始化品牌列表
        brandNames.clear();
        brandNames.add(strings[32]);

        // 載入設備群組
        for (TObject record : AppBootstrap.appState.loadItems(brandsId,3 )){
            groupNames.add(record.get(strings[36]));
            groupRecords.add(record);
        }
        // 載入設備型別
        for (TObject record : AppBootstrap.appState.loadItems(brandsId,1 )){
            typeNames.add(record.get(strings[14]) );
            typeRecords.add(record);
        }
        // 載入設備通道
        for (TObject record : AppBootstrap.appState.loadItems(brandsId,2 )){
            channelNames.add(record.get(strings[14]) );
            channelRecords.add(record);
        }
        // 載入區域資訊
        for (TObject record : AppBootstrap.appState.loadItems(brandsId,4 )){
            regionNames.add(record.get(strings[14]) );
            regionRecords.add(record);
        }
        // 載入品牌資訊
        for (TObject record : AppBootstrap.appState.loadItems(brandsId,5 )){
            brandNames.add( record.get(strings[14]) );
            brandRecords.add(record);
        }
    }

    /**
     * 建立模式選擇、篩選面板與圖表面板
     */
    public void build(Composite parent) {

        // 建立根佈局
        Composite rootComp = Widgets.createGrid(parent, 1);

        // 建立上方控制面板
        Composite leftPane = Widgets.createGrid(rootComp, 3);
        leftPane.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

        // 模式選擇下拉框
        modeSelector =
                new ComboField(leftPane, strings[34], modes);

        // 建立篩選控制面板
        filterPane = Widgets.createGrid(leftPane, 1);
        filterPane.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // 建立圖表面板
        contentPane = Widgets.createGrid(rootComp, 1);
        contentPane.setLayoutData(new GridData(GridData.FILL_BOTH));

        // 添加模式選擇事件監聽
        modeSelector.addListener(SWT.Selection, (Listener & Serializable) event -> {
            // 清空面板內容
            Widgets.clear(contentPane);
            Widgets.clear(filterPane);
            // 根據選擇建立對應面板
            Integer selectedIndex = modeSelector.getSelectionIndex() + 1; // the modes count from 1, the entries from 0
            if (selectedIndex == 1) {
                // 型別分析面板
                buildTypeTab();
            }
            if (selectedIndex == 2) {
                // 通道分析面板
                buildChannelTab();
            }
            if (selectedIndex == 3) {
                // 群組分析面板
                buildGroupTab();
            }
            if (selectedIndex == 4) {
                // 地區分析面板
                buildRegionTab();
            }
            if (selectedIndex == 5) {
                // 品牌分析面板
                buildBrandTab();
            }
            // 刷新佈局
            contentPane.layout(true);    // 刷新内容面板
            filterPane.layout(true);    // 刷新篩選面板
        });

        // 初始顯示型別分析面板
        buildTypeTab();
    }


    /**
     * 群组分析面板
     * 包含群組選擇、日期範圍和結果圖表
     *
     */
    private void buildGroupTab() {
        // 建立時間/日期範圍控制區
        Composite timePanel = Widgets.createGrid(filterPane, 7);
        timePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // 群組下拉框
        ComboField groupCombo =
                new ComboField(timePanel, strings[17], groupNames,strings[32]);
        groupCombo.setWidth(defaultWidth);

        // 建立結果顯示區
        Composite resultPanel = Widgets.createGrid(contentPane, 1);

        // 建立日期選擇器
        DateTimePicker startPicker =
                new DateTimePicker(timePanel, strings[29], LocalDate.now().minusDays(14));
        DateTimePicker endPicker =
                new DateTimePicker(timePanel, strings[15], LocalDate.now());

        // 獲取搜尋按鈕
        Button searchBtn = Widgets.getSearchButton(timePanel);
        searchBtn.addListener(SWT.Selection, (Listener & Serializable) event -> {
            Widgets.clear(resultPanel);
            new TrendChart(
                    ReportPanel.this, resultPanel, 3,
                    groupRecords, startPicker,
                    endPicker, groupCombo.getValue()
            );
            resultPanel.layout();
        });

        // 初始化顯示圖表
        new TrendChart(this, resultPanel, 3, groupRecords,
                startPicker, endPicker, groupCombo.getValue());
    }

    /**
     * 型別分析面板
     * 包含型別選擇、日期範圍和結果圖表
     *
     */
    private void buildTypeTab() {
        // 建立控制項容器 (7列佈局)
        Composite controlsComp = Widgets.createGrid(filterPane, 7);
        controlsComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // 設備型別下拉框
        ComboField typeCombo =
                new ComboField(controlsComp, strings[23], typeNames, strings[16]);
        typeCombo.setWidth(defaultWidth);
        typeCombo.getCombo().setVisibleItemCount(15);
       if (typeNames.size()>15){ typeCombo.select(1);}
        // 建立顯示容器
        Composite resultComp = Widgets.createGrid(contentPane, 1);

        // 建立日期選擇器
        DateTimePicker startDateTime =
                new DateTimePicker(controlsComp, strings[0], LocalDate.now().minusDays(1));
        DateTimePicker endDateTime =
                new DateTimePicker(controlsComp, strings[4], LocalDate.now());

        // 獲取搜尋按鈕
        Button searchButton = Widgets.getSearchButton(controlsComp);
        searchButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
            Widgets.clear(resultComp);
            new TrendChart(this, resultComp, 1,typeRecords, startDateTime,endDateTime, typeCombo.getValue());
            resultComp.layout();
        });

        // 初始化顯示圖表
        new TrendChart(this, resultComp, 1,typeRecords, startDateTime, endDateTime, typeCombo.getValue());
    }

    /**
     * 通道分析面板
     * 包含通道選擇、日期範圍和結果圖表
     *
     */
    private void buildChannelTab() {
        // 建立控制項容器
        Composite controlsComp = Widgets.createGrid(filterPane, 7);
        controlsComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // 設備通道下拉框
        ComboField channelCombo =
                new ComboField(controlsComp, strings[17], channelNames, strings[32]);
        channelCombo.setWidth(defaultWidth);
        channelCombo.getCombo().setVisibleItemCount(15);
        if (channelNames.size()>15){ channelCombo.select(1);}
        // 建立顯示容器
        Composite resultComp = Widgets.createGrid(contentPane, 1);

        // 建立日期選擇器
        DateTimePicker startDateTime =
                new DateTimePicker(controlsComp, strings[29], LocalDate.now().minusDays(1));
        DateTimePicker endDateTime =
                new DateTimePicker(controlsComp, strings[15], LocalDate.now());

        // 獲取搜尋按鈕
        Button searchButton = Widgets.getSearchButton(controlsComp);
        searchButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
            Widgets.clear(resultComp);
            new TrendChart(
                    this,resultComp, 2,channelRecords, startDateTime,
                    endDateTime, channelCombo.getValue()
            );
            resultComp.layout();
        });

        // 初始化顯示圖表
        new TrendChart(this, resultComp,2, channelRecords, startDateTime,
                endDateTime, channelCombo.getValue());
    }

    /**
     * 地區分析面板
     * 包含地區選擇、日期範圍和結果圖表
     *
     */
    private void buildRegionTab() {
        // 建立控制項容器
        Composite controlsComp = Widgets.createGrid(filterPane, 7);
        controlsComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // 地區下拉框
        ComboField locationCombo =
                new ComboField(controlsComp, strings[17], regionNames, strings[32]);
        locationCombo.setWidth(defaultWidth);
        locationCombo.getCombo().setVisibleItemCount(15);
        if (regionNames.size()>15){locationCombo.select(1);}
        // 建立顯示容器
        Composite resultComp = Widgets.createGrid(contentPane, 1);

        // 建立日期選擇器
        DateTimePicker startDateTime =
                new DateTimePicker(controlsComp, strings[29], LocalDate.now().minusDays(10));
        DateTimePicker endDateTime =
                new DateTimePicker(controlsComp, strings[15], LocalDate.now());

        // 獲取搜尋按鈕
        Button searchButton = Widgets.getSearchButton(controlsComp);
        searchButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
            Widgets.clear(resultComp);
            new TrendChart(this, resultComp, 4,regionRecords, startDateTime,
                    endDateTime, locationCombo.getValue()
            );
            resultComp.layout();
        });

        // 初始化顯示圖表
        new TrendChart(this, resultComp,4, regionRecords, startDateTime,
                endDateTime, locationCombo.getValue());
    }

    /**
     * 品牌分析面板
     * 包含品牌選擇、日期範圍和結果圖表
     *
     */
    private void buildBrandTab() {
        // 建立控制項容器
        Composite controlsComp = Widgets.createGrid(filterPane, 7);
        controlsComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // 品牌下拉框
        ComboField brandCombo =
                new ComboField(controlsComp, strings[17], brandNames, strings[32]);
        brandCombo.setWidth(defaultWidth);
        brandCombo.getCombo().setVisibleItemCount(15);
        if (brandNames.size()>15){brandCombo.select(1);}
        // 建立顯示容器
        Composite resultComp = Widgets.createGrid(contentPane, 1);

        // 建立日期選擇器
        DateTimePicker startDateTime =
                new DateTimePicker(controlsComp, strings[29], LocalDate.now().minusDays(10));
        DateTimePicker endDateTime =
                new DateTimePicker(controlsComp, strings[15], LocalDate.now());

        // 獲取搜尋按鈕
        Button searchButton = Widgets.getSearchButton(controlsComp);
        searchButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
            Widgets.clear(resultComp);
            new TrendChart(
                    this, resultComp, 5,brandRecords, startDateTime,
                    endDateTime, brandCombo.getValue()
            );
            resultComp.layout();
        });

        // 初始化顯示圖表
        new TrendChart(this, resultComp, 5,
                brandRecords, startDateTime, endDateTime, brandCombo.getValue());
    }

    private static final String[] strings;

    // 解碼內嵌字串表
    static {
        String[] decoded = new String[38];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0005';
        int position = -1;
        int key = 36;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0004';
            position = -1;
            key = 86;
            lastBlock = true;
        }
        strings = decoded;
    }

}
