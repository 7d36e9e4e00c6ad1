package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import app.AppBootstrap;

import shop.func.MyShop;

import tobject.TResult;

/** Reads the server's schedule events between two times, of one domain or of all, into the panel's model. */
class ScheduleQuery {
    private static final int LIMIT = 20000;

    private final ScheduleFilterPanel panel;
    private final String domain;
    private final String start;
    private final String end;

    ScheduleQuery(ScheduleFilterPanel panel, String domain, String start, String end) {
        this.panel = panel;
        this.domain = domain;
        this.start = start;
        this.end = end;
    }

    /** Fills the model's result (at most LIMIT rows) or its message, and shows the rows. */
    void run() {
        ScheduleModel model = panel.model;
        try {
            LocalDateTime from = LocalDateTime.parse(start, AppBootstrap.dateFormat);
            LocalDateTime to = LocalDateTime.parse(end, AppBootstrap.dateFormat);
            TResult events = model.service.select("select * from events");
            events.filter(event -> (domain.isEmpty() || event.get("DOMAIN_NAME").equalsIgnoreCase(domain)) && within(event.get("SCHEDULED_START"), from, to));
            TResult rows = new TResult();
            for (tobject.TObject event : events) {
                if (rows.rowCount() >= LIMIT) {
                    break;
                }
                rows.add(event);
            }
            model.result = rows;
        } catch (ConfigException | DateTimeParseException e) {
            model.result = new TResult();
            model.message = e.getMessage();
        }
        panel.refresh();
    }

    private static boolean within(String time, LocalDateTime from, LocalDateTime to) {
        if (time.length() < 19) {
            return false;
        }
        LocalDateTime at = MyShop.parseDateTime(time.substring(0, 19));
        return !at.isBefore(from) && !at.isAfter(to);
    }
}
