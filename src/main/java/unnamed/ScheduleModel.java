package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import shop.DateTimePicker;
import shop.Filter;
import shop.TableFlags;
import shop.Ui;

import tobject.TResult;

/** The schedule events page of a server: its filter and time range, and the events read (ScheduleFilterPanel). */
class ScheduleModel {
    private static final String[] COLUMNS = { "SCHEDULED_START", "ACTUAL_START", "DOMAIN_NAME", "SCHEDULE_NAME", "NODE_NAME", "STATUS",
            "RESULT" };

    /** The server whose events the page reads. */
    final DataSource service;
    /** The policy domains the filter offers. */
    final ArrayList<String> domains = new ArrayList<>();
    Filter filter;
    DateTimePicker startDate;
    DateTimePicker startTime;
    DateTimePicker endDate;
    DateTimePicker endTime;
    CheckField flagCheck;
    TResult result = new TResult();
    String message = "";

    ScheduleModel(DataSource service) {
        this.service = service;
    }

    /** The page's panel, its filter offering the server's policy domains. */
    Composite build(Composite parent) {
        try {
            domains.addAll(service.getSettings(false).getValues("DOMAIN_NAME"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return new ScheduleFilterPanel(this, parent, COLUMNS, EnumSet.noneOf(TableFlags.class));
    }
}
