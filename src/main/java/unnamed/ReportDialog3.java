package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Widgets;
import tobject.TResult;

/** The server's summary records (sessions and processes) of the last day, in a dialog. */
class ReportDialog3 extends BaseDialog {
    private final TResult rows;

    ReportDialog3(DataSource source) throws ConfigException {
        super("Report of " + source.getName(), 1000, 600);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        rows = source.loadReport(now.minusDays(1).format(format), now.format(format));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Widgets.showRows(area, rows);
        return area;
    }
}
