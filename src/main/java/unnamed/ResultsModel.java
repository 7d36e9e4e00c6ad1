package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import app.AppBootstrap;
import app.AppLogger;

import shop.CheckField;
import shop.DateFormats;
import shop.Filter;
import shop.SwtUtil;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The status of all stored servers together, with their nodes' groups and the tag colours, shown in a ResultsPanel. */
class ResultsModel {
    /** The servers, each row holding its status rows under RESULTS. */
    static class Source {
        final ArrayList<String> categories = new ArrayList<>();
        final TResult items = new TResult();

        /** Marks a server's rows with the server's name and ID. */
        void attach(TResult result, TObject server) {
            result.addColumn("SOURCE", server.get("NAME"));
            result.addColumn("SOURCE_ID", server.get("ID"));
        }

        /** The heading of a row's details: the row's values in one line. */
        Control createView(Composite parent, TObject row) {
            Label title = new Label(parent, SWT.WRAP);
            title.setText(DateFormats.formatRow(row.clone()));
            SwtUtil.setFontStyle(title, SWT.BOLD);
            return title;
        }
    }

    final Source source = new Source();
    final ArrayList<String> groups = new ArrayList<>();
    final TResult entries = new TResult();
    /** The tags the rows may carry; none chosen lets every row through. */
    final Map<Integer, Boolean> allowedTypes = new HashMap<>();
    /** The captions of the tags (setting tagN, else "Tag N"). */
    final Map<Integer, String> tagLabels = new HashMap<>();
    CheckField markedCheck;
    Filter groupFilter;
    Filter categoryFilter;

    /** Reads the status of every stored server; a server that does not answer is left out and logged. */
    ResultsModel() {
        TObject settings = AppBootstrap.appState.getSettings();
        for (int tag = 0; tag < 16; tag++) {
            tagLabels.put(tag, settings.getOrDefault("tag" + tag, "Tag " + tag));
        }
        for (TObject server : AppBootstrap.pendingJobs) {
            try {
                source.items.add(server.clone().put("RESULTS", new DataSource(server).load()));
                source.categories.add(server.get("NAME"));
            } catch (ConfigException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            }
        }
    }

    /** Creates the view's panel. */
    void build(Composite parent) {
        new ResultsPanel(this, parent, new String[] {"SOURCE", "SERVER_NAME", "PLATFORM", "VERSION", "TAG"}, EnumSet.noneOf(TableFlags.class),
                new TResult());
    }
}
