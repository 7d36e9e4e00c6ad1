/*
 * Builds a stacked column chart of daily totals covering the last `number` days through today,
 * with two series whose names, colours and title depend on whether `deal` matches one table entry.
 * Each series scans `source.records`, keeps records whose group field equals the series name and
 * that pass the mapped, query and text filters, and sums a numeric field into date buckets from
 * `chart.getMapDates`. An empty filter string accepts every record. All series, title, stacking
 * and colours are set before `show()` is called.
 */
package unnamed;

import chart.apex.ApexColumn;
import chart.apex.ChartJson;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.swt.widgets.Composite;

import shop.DateTimePicker;
import shop.func.MyShop;

import tobject.TObject;

/**
 * 堆叠柱状图
 */
class ColumnChartDialog {
    final ApexColumn chart;
    final ArrayList<String> colors;
    final ChartData source;

    ColumnChartDialog(final ChartData data, final Composite parent, String deal, int number, String mapped, String query, String text) {
        source = data;
        colors = new ArrayList<>();
        chart = new ApexColumn(parent);
        // This single flag selects the palette, both series names and the title, so the member and
        // non-member variants never mix.
        final boolean isMember = deal.equalsIgnoreCase(S[7]);
        colors.addAll(isMember ? ChartJson.PALLETE1 : ChartJson.PALLETE6);
        addSeries(number, isMember ? S[2] : S[3], mapped, query, text);
        addSeries(number, isMember ? S[8] : S[4], mapped, query, text);
        chart.getJson().setTitle(isMember ? S[6] : S[0]);
        // Stacking makes the two series for one date sit on top of each other, so the column
        // height is their sum.
        chart.getJson().setStacked(true);
        chart.getJson().setColor(colors);
        chart.show();
    }

    private boolean matchesMapped(String mappedText, String mappedSource) {
        if (mappedText.isEmpty()) {
            return true;
        }
        // The record's field is looked up in `byKey`, and the stored text is compared ignoring
        // case; a missing key fails the filter.
        final String targetText = source.byKey.get(mappedSource);
        return targetText != null && targetText.equalsIgnoreCase(mappedText);
    }

    private boolean matchesText(String text, String counter) {
        if (text.isEmpty()) {
            return true;
        }
        return counter.equalsIgnoreCase(text);
    }


    private boolean matchesQuery(String queryText, String mapped) {
        if (queryText.isEmpty()) {
            return true;
        }
        // The query passes when `results` holds at least one row that matches both field/value
        // pairs.
        return !source.results.find(S[10], mapped, S[5], queryText).isEmpty();
    }

    private void addSeries(final int number, final String groupName, String mapped, String query, String text) {
        // The range runs from the start of the day `number` days back to the end of today, so
        // number 6 gives 7 calendar days.
        LocalDateTime start = DateTimePicker.startOfDay(LocalDateTime.now().minusDays(number));
        LocalDateTime end = DateTimePicker.endOfDay(LocalDateTime.now());
        LinkedHashMap<Long, Double> mapDates = chart.getMapDates(start, end);
        for (TObject record : source.records) {
            if (record.equalsAny(S[1], new String[]{groupName})
                    && matchesMapped(mapped, record.get(S[11]))
                    && matchesQuery(query, record.get(S[10]))
                    && matchesText(text, record.get(S[10]))) {
                try {
                    // If the key does not parse, or the parsed date is not one of the buckets,
                    // then `get` returns null and unboxing throws; the catch skips that record.
                    long dateSeconds = MyShop.parseLong(record.get(S[12])+S[13]);
                    mapDates.put(dateSeconds, mapDates.get(dateSeconds) + record.getDouble(S[9]));
                } catch (Exception ignored) {
                }
            }
        }
        // The series keeps the bucket order produced by `getMapDates`.
        chart.getJson().addTimeSeries(groupName, mapDates);
    }

    private static final String[] S;

    // Decodes the string table: each chunk is XOR-masked with the part's key and a 7-step mask.
    static {
        String[] strings = new String[14];
        int stringIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = '\u0010';
        int position = -1;
        int key = 89;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] payload = encoded.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                // Each character is XORed with the key combined with the mask for its position mod
                // 7, so applying the same step twice restores it.
                payload[charIndex] = (char) (payload[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < payload.length);
            strings[stringIndex++] = new String(payload).intern();
            position += partLength;
            if (position < encodedLength) {
                // The character just after a chunk gives the length of the next chunk.
                partLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            partLength = '\b';
            position = -1;
            key = 117;
            secondPart = true;
        }
        S = strings;
    }
}
