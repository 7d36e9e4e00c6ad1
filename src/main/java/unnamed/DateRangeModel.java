package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import shop.Filter;
import shop.TableFlags;

/** The menu's schedule events page: it holds the data source, the date range (the last week at first) and the status filter. */
class DateRangeModel {
    final DataSource service;
    /** The event states the filter offers. */
    final ArrayList<String> statusChoices = new ArrayList<>(List.of("Completed", "Failed", "Missed", "Started", "In Progress",
            "Pending", "Future", "Severed"));
    Filter filter;
    LocalDateTime startDate = LocalDate.now().minusDays(7).atStartOfDay();
    LocalDateTime endDate = LocalDate.now().atTime(23, 59, 59);

    DateRangeModel(DataSource service) {
        this.service = service;
    }

    void build(Composite parent) {
        new DateRangeDialog(this, parent, new String[] {"SCHEDULED_START", "ACTUAL_START", "DOMAIN_NAME",
                "SCHEDULE_NAME", "NODE_NAME", "STATUS", "RESULT"}, EnumSet.noneOf(TableFlags.class));
    }
}
