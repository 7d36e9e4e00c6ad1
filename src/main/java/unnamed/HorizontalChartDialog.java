package unnamed;

import chart.apex.ApexHorizontal;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;

import shop.DateTimePicker;
import shop.func.BoolFormatter;
import shop.func.MyShop;

import tobject.TObject;

/**
 * 横向柱状图
 */
class HorizontalChartDialog {
    final ApexHorizontal chart;
    final ChartData source;

    HorizontalChartDialog(final ChartData data, final Composite parent, String query, String mapped, int category,DateTimePicker date ) {
        this.source = data;
        this.chart = new ApexHorizontal(parent, S[6]);
        fillChart(query, mapped, category,date);
        chart.getJson().setAutoHeight();
        chart.show();
    }

    private boolean matchesMapped(String mappedText, String mapped) {
        if (mappedText.isEmpty()) {
            return true;
        }
        final String targetText = source.byKey.get(mapped);
        return targetText != null && targetText.equalsIgnoreCase(mappedText);
    }

    private boolean matchesQuery(String queryText, String mapped) {
        if (queryText.isEmpty()) {
            return true;
        }
        return !source.results.find(S[10], mapped, S[16], queryText).isEmpty();
    }

    private LinkedHashMap<String,Double> aggregateByKey(String query, String mapped, int category, LocalDateTime date) {

        final LinkedHashMap<String, Double> map = new LinkedHashMap<>();
        for (TObject record : source.records) {
            try {
                LocalDateTime recordDate=MyShop.parseDateTime(record.get(S[2])+S[11]).withNano(0);
                String name = record.get(S[15]);
                Double amount = record.getDouble(S[0]);
                boolean isDeal = false;
                switch (category) {
                    case 0:
                        isDeal = record.get(S[1]).equalsIgnoreCase(S[13]) || record.get(S[1]).equalsIgnoreCase(S[12]);
                        break;
                    case 1:
                        isDeal = record.get(S[1]).equalsIgnoreCase(S[4]) || record.get(S[1]).equalsIgnoreCase(S[7]);
                        break;
                }
                if (date.equals(recordDate) && matchesMapped(mapped, name) && matchesQuery(query, name) && isDeal) {
                    if (map.containsKey(name)) {
                        map.put(name, map.get(name) + amount);
                    } else {
                        map.put(name, amount);
                    }
                }
            } catch (DateTimeParseException e) {
                continue;
            }
        }
        return map.entrySet()
                .stream()
                .sorted(Map.Entry.<String, Double>comparingByValue(Comparator.reverseOrder()))
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (l, r) -> l,
                        LinkedHashMap::new
                ));
    }

    void fillChart(String query, String mapped, int category, DateTimePicker date) {
        LinkedHashMap<String,Double> map =aggregateByKey(query, mapped, category, date.getTime());
        // 前 20 项单独显示，其余合并为一项
        int number = 20;
        final LinkedHashMap<String, Double> topMap = new LinkedHashMap<>();
        double totalValue = 0; final double[] otherValue = {0};
        for (Map.Entry<String,Double> entry:map.entrySet()){
            if (number > 0) {
                topMap.put(entry.getKey(), entry.getValue());
                number--;
            }else{
                otherValue[0] += entry.getValue();
            }
         totalValue += entry.getValue();
       }
        if (otherValue[0]>0){  topMap.put(S[9],otherValue[0]);    }
        String label;
        switch (category){
            case 0:label=S[8];break;
            default:label=S[14];
        }
        chart.getJson().addSeries(label,topMap);
        chart.getJson().setTitle(S[3]+BoolFormatter.format(totalValue, BoolFormatter.DEFAULT_FORMAT), S[5]);
        chart.getJson().setTitle(label);
    }

    private static final String[] S;

    // Decodes the string table: each chunk is XOR-masked with the part's key and a 7-step mask.
    static {
        String[] strings = new String[17];
        int stringIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = '\u0005';
        int position = -1;
        int key = 91;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] payload = encoded.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                payload[charIndex] = (char) (payload[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < payload.length);
            strings[stringIndex++] = new String(payload).intern();
            position += partLength;
            if (position < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            partLength = '\t';
            position = -1;
            key = 64;
            secondPart = true;
        }
        S = strings;
    }
}
