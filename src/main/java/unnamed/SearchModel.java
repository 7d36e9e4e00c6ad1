package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.TableFlags;

import tobject.TObject;

/** A search of a server's activity log over the last day, shown in a ResultRowEditor. */
class SearchModel {
    final DataSource service;
    final TObject defaults;
    LocalDateTime from = LocalDate.now().minusDays(1).atStartOfDay();
    LocalDateTime to = LocalDate.now().plusDays(1).atStartOfDay();
    String filter = "";

    /** Reads the server's stored settings, which hold the search's defaults. */
    SearchModel(DataSource service) throws ConfigException {
        this.service = service;
        this.defaults = service.getSettings();
    }

    /** Creates the page's panel. */
    void build(Composite parent) {
        new ResultRowEditor(this, parent, new String[] {"DATE_TIME", "MSGNO", "SEVERITY", "NODENAME", "MESSAGE"}, EnumSet.noneOf(TableFlags.class));
    }
}
