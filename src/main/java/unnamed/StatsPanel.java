/*
 * Builds a tabbed SWT statistics page. The constructor reads page names, a title list and a result
 * from the data source; createContents then adds up to five tabs, each filled by a builder given
 * this page, a one-column grid and a list of entries from the shared strings table. The chart tab
 * sums record values per day into an ApexColumn time series. Every label and key comes from the
 * strings array, which the static initializer fills during class initialization, before any
 * constructor or method can read it.
 */
package unnamed;

import chart.apex.ApexColumn;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.Action;
import shop.BasePage;
import shop.ComboField;
import shop.DateTimePicker;
import shop.Field;
import shop.Filter;
import shop.Widgets;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class StatsPanel extends BasePage {

    ComboField titleCombo;

    final TResult result;

    final ArrayList<String> titles;
    /**
     * Length of the chart window in days: showDailyChart uses it for the first bucket date and
     * passes it to service.load.
     */
    private final int windowDays = 30;

    final ArrayList<String> pageNames;

    Field sorter;
    Field valueField;
    Filter filter;
    DateTimePicker startPicker;
    DateTimePicker endPicker;
    Filter detailFilter;
    /** The page's data source, under the name its tabs use. */
    final DataSource service = Config;

    public StatsPanel(DataSource context) {
        super(context);

        pageNames = new ArrayList<String>();
        // The names are copied into a new list, so later adds or removes on the context's list do
        // not change this page's list.
        pageNames.addAll(context.getCurrent().getList(strings[33]));

        // Three entries from strings in a fixed order, held in a mutable list.
        titles = new ArrayList<String>(Arrays.asList(
                strings[34],
                strings[9],
                strings[26]
            ));

        result = context.getResult(true);
    }

    /**
     * Each build*Tab method wraps its builder in a fresh one-column grid and returns that grid,
     * which createContents sets as the tab's control. Each builder is constructed only for what
     * its constructor does, and no reference to it is kept.
     */
    private Composite buildFilterTab(Composite parent) {

        Composite outer = Widgets.createGrid(parent, 1);

        new FilterTabBuilder(this, outer, new String[] {
                strings[16],
                strings[21],
                strings[6],
                strings[11],
                strings[3]
        });

        return outer;
    }

    private Composite buildReportTab(Composite parent) {
        Composite outer = Widgets.createGrid(parent, 1);

        new ReportPanel2(this, outer, new String[] {
                strings[30],
                strings[5],
                strings[31],
                strings[10],
                strings[14],
                strings[24],
                strings[12],
                strings[15]
        });

        return outer;
    }

    private Composite buildStatusTab(Composite parent) {

        Composite outer = Widgets.createGrid(parent, 1);

        new StatusTabBuilder(this, outer, new String[] {
                strings[20],
                strings[23],
                strings[29],
                strings[35]
        });

        return outer;
    }

    private Composite buildDetailTab(Composite parent) {

        Composite outer = Widgets.createGrid(parent, 1);

        new DetailPanel5(this, outer, new String[] {
                strings[32],
                strings[13],
                strings[25],
                strings[19],
                strings[1],
                strings[22],
                strings[37],
                strings[7]
        });

        return outer;
    }

    /**
     * The chart goes into an inner grid. If showDailyChart throws ConfigException, the outer grid
     * is still returned, so the tab is blank and createContents carries on.
     */
    private Composite buildChartTab(Composite parent) {
        Composite outer = Widgets.createGrid(parent, 1);

        Composite container = Widgets.createGrid(outer, 1);

        try {
            showDailyChart(container);
        } catch (ConfigException e) {
            // the tab stays empty when the chart cannot be built
        }

        return outer;
    }

    private void showDailyChart(Composite chartComposite)
            throws ConfigException {

        ApexColumn chart = new ApexColumn(chartComposite);

        // Keys are bucket timestamps in milliseconds, running from midnight windowDays days ago to
        // 23:59 today. With windowDays 30, that range spans 31 calendar days.
        LinkedHashMap<Long, Double> dateTimes = chart.getMapDates(
                LocalDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0).minusDays(windowDays),
                LocalDateTime.now().withHour(23).withMinute(59).withSecond(0).withNano(0)
            );

        Action[] actions = ActionTable.getActions();

        // Add each record's value to the bucket of its day.
        for (TObject s : service.load(windowDays)) {

            try {
                // The record's date field plus a fixed suffix from strings is parsed and turned
                // into milliseconds. This value must equal a key in dateTimes exactly, because a
                // missing key makes get return null, and unboxing it throws inside this try, so
                // the record is skipped.
                long x = MyShop.toMillis(MyShop.parseDateTime(s.get(strings[0]) + strings[38]));
                dateTimes.put(x, dateTimes.get(x) + s.getDouble(strings[36]));
            } catch (Exception e) {
                // records that cannot be mapped to a day are skipped
            }
            if (actions != null) {
                break;
            }
        }

        // The series is added under a label from strings only after the loop, then show renders
        // the chart.
        chart.getJson().addTimeSeries(strings[4], dateTimes);
        chart.show();
    }

    /**
     * Tab order is filter (only when service enables the strings[28] key), then detail, report,
     * status and chart. Each tab's control is built with the TabFolder as its parent, because
     * SWT's setControl rejects a control whose parent is not the folder.
     */
    public void createContents(final Composite parent) {

        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);

        if (service.isEnabled(strings[28])) {
            TabItem ti_f = new TabItem(tabFolder, SWT.NONE);
            ti_f.setText(StatsPanel.strings[2]);
            ti_f.setControl(buildFilterTab(tabFolder));
        }

        TabItem ti_d = new TabItem(tabFolder, SWT.NONE);
        ti_d.setText(strings[27]);
        ti_d.setControl(buildDetailTab(tabFolder));

        TabItem ti_r = new TabItem(tabFolder, SWT.NONE);
        ti_r.setText(strings[8]);
        ti_r.setControl(buildReportTab(tabFolder));

        TabItem ti_s = new TabItem(tabFolder, SWT.NONE);
        ti_s.setText(strings[18]);
        ti_s.setControl(buildStatusTab(tabFolder));

        TabItem ti_c = new TabItem(tabFolder, SWT.NONE);
        ti_c.setText(strings[17]);
        ti_c.setControl(buildChartTab(tabFolder));
    }

    /**
     * Indices used in this class run from 0 to 38, which fits the 39 slots that the static block
     * allocates.
     */
    private static final String[] strings;
    static {
        // Chunks are read from packed in turn, and each is stored in the next slot of decoded. The
        // first chunk's length is preset to 8. After each chunk, the char at the new position
        // gives the next chunk's length, and the chunk starts one char after it.
        String[] decoded = new String[39];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\b';
        int pos = -1;
        outer:
        while (true) {
            int key = 37;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                // XOR every character with the key and a 7-step mask
                char[] chars = chunk.toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 29;
                            break;
                        case 1:
                            mask = 64;
                            break;
                        case 2:
                            mask = 101;
                            break;
                        case 3:
                            mask = 117;
                            break;
                        case 4:
                            mask = 66;
                            break;
                        case 5:
                            mask = 90;
                            break;
                        default:
                            mask = 86;
                            break;
                    }
                    // Each character is XORed with key ^ mask, where mask cycles through seven
                    // values by position. For example, at j = 8 the case is 8 % 7 = 1, so with key
                    // 37 the character is XORed with 37 ^ 64 = 101.
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String value = new String(chars).intern();
                // Stage -1 marks the first source, whose chunks continue the outer loop with key
                // 37. After its last chunk, a second source is installed with length 23, key 82
                // and stage 0. Its chunks loop here, keeping that key, and its end leaves both
                // loops.
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = '\u0017';
                        pos = -1;
                        break;
                }
                key = 82;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        // The field is assigned only after both sources have been read, so no member sees a partly
        // filled table.
        strings = decoded;
    }
}
