package unnamed;

import chart.apex.ApexColumn;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;

import org.eclipse.swt.widgets.Composite;

import shop.DateTimePicker;
import shop.Widgets;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

/** A sales dashboard's chart: the daily totals of the report's source (of one item, or of all when none is given) over a period. */
class ChartPanel {
    /** The kind of the samples that are the source's totals. */
    private static final int TOTALS = 8;

    ChartPanel(SalesReport report, Composite parent, String item, DateTimePicker start, DateTimePicker end) {
        Widgets.clear(parent);
        ApexColumn chart = new ApexColumn(parent);
        LocalDateTime from = start.getStartTime();
        LocalDateTime to = end.getEndTime();
        LinkedHashMap<Long, Double> days = chart.getMapDates(from, to);
        TResult samples = item.isEmpty()
                ? app.AppBootstrap.Permissions.getTotals(report.sourceId(), TOTALS, MyShop.toMillis(from), MyShop.toMillis(to))
                : app.AppBootstrap.Permissions.getTotalsFor(report.sourceId(), TOTALS, item, MyShop.toMillis(from), MyShop.toMillis(to));
        for (TObject sample : samples) {
            long day = MyShop.toMillis(DateTimePicker.startOfDay(sample.getDateTime("TIME")));
            days.merge(day, sample.getDouble("VALUE"), Double::sum);
        }
        chart.getJson().setTitle(item);
        chart.getJson().addTimeSeries("Total", days);
        chart.show();
    }
}
