package unnamed;

import chart.apex.ApexLine;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;

import shop.DateTimePicker;
import shop.func.BoolFormatter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

/**
 * 圖表頁面共通類別
 */
class TrendChart {

    public TrendChart(ReportPanel reportPanel, Composite parent, int type, TResult sourceData, DateTimePicker startTime, DateTimePicker endTime, String filter) {

        this.owner = reportPanel;
        ApexLine chart = new ApexLine(parent, strings[7]);
        LocalDateTime startDateTime = startTime.getStartTime().minusMinutes(65);
        LocalDateTime endDateTime = endTime.getEndTime().plusHours(25);

        // 數據容器
        LinkedHashMap<String, String> legendMap = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<Long, Double>> barslineMap = new LinkedHashMap<>();
        TResult rows = sourceData.clone();
        rows.removeWhere(device -> {
            if (filter.equalsIgnoreCase(strings[5])) return false;
            return !filter.equalsIgnoreCase(device.get(strings[9]));
        });
        for (TObject device : rows) {
            String devicesId = device.get(strings[2]);
            if (!barslineMap.containsKey(devicesId)) {
                barslineMap.put(devicesId, new LinkedHashMap<>());
                legendMap.put(devicesId, devicesId + "" + BoolFormatter.format(device.getDouble(strings[6]), BoolFormatter.MB, 1));
            }
        }

        TResult records;
        if (filter.equalsIgnoreCase(strings[8]) || filter.equalsIgnoreCase("")) {
            records = AppBootstrap.appState.queryByType(this.owner.settings.getInt(strings[4]), type, MyShop.formatDateTime(startDateTime), MyShop.formatDateTime(endDateTime));
        } else {
            records = AppBootstrap.appState.queryByDevice(this.owner.settings.getInt(strings[1]), filter, MyShop.formatDateTime(startDateTime), MyShop.formatDateTime(endDateTime));
        }

        for (TObject record : records) {
            try {
                if (record.getDouble(strings[0]) < 100) {
                    String devicesId = record.get(strings[9]);
                    if (barslineMap.containsKey(devicesId)) {

                        barslineMap.get(devicesId).put(record.getMillis(strings[10]), record.getRounded(strings[3], 2));
                    }
                }
            } catch (Exception e) {
            }
        }
        // 將數據加入圖表
        for (Map.Entry<String, LinkedHashMap<Long, Double>> entry : barslineMap.entrySet()) {
            chart.getJson().addTimeSeries((legendMap.get(entry.getKey())), entry.getValue());
        }
        chart.show();
    }

    final ReportPanel owner;

    private static final String[] strings;

    // 解碼內嵌字串表
    static {
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0007';
        int position = -1;
        int key = 120;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 126;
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
            key = 113;
            lastBlock = true;
        }
        strings = decoded;
    }

}
