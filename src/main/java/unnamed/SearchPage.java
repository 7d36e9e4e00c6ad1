package unnamed;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppLogger;
import shop.CheckField;
import shop.ColorPalette;
import shop.Colors;
import shop.Field;
import shop.OptionFormatter;
import shop.TableFlags;
import shop.Ui;
import shop.Widgets;
import tobject.TResult;

/** The results of a data source's session: its last activities (NotesPage) and its objects with load buttons (TableEditorPage). */
public class SearchPage {
    final DataSource session;
    TResult results = new TResult();
    TResult lastResult = new TResult();
    Field sessionField;
    final Color errorColor = ColorPalette.REALRED.toColor();
    final Color highlightColor = Colors.highlight;
    CheckField archivedCheck;
    CheckField doneCheck;
    CheckField closedCheck;
    CheckField pendingCheck;
    CheckField openCheck;

    public SearchPage(DataSource session) {
        this.session = session;
    }

    public void build(Composite parent) {
        Composite checks = Widgets.createGrid(parent, 6);
        archivedCheck = new CheckField(checks, "Archived", false);
        doneCheck = new CheckField(checks, "Done", false);
        closedCheck = new CheckField(checks, "Closed", true);
        pendingCheck = new CheckField(checks, "Pending", true);
        openCheck = new CheckField(checks, "Open", true);
        sessionField = new Field(checks, "Session", session.getContext());
        try {
            results = session.loadResult();
            lastResult = session.loadSummaries();
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
        }
        NotesPage notes = new NotesPage(this, parent, new String[] {"START_TIME", "ACTIVITY", "ENTITY", "SUCCESSFUL"}, EnumSet.noneOf(TableFlags.class));
        new TableEditorPage(this, parent, OptionFormatter.create("Objects", new String[] {"NODE_NAME", "PLATFORM_NAME", "LASTACC_TIME"}));
        for (CheckField check : new CheckField[] {archivedCheck, doneCheck, closedCheck, pendingCheck, openCheck}) {
            check.addListener(SWT.Selection, (Listener & Serializable) event -> notes.refresh(false));
        }
    }

    /** Whether an activity is finished: it has a name and its status or its result says so. */
    boolean matchesCriteria(String status, String name, String result) {
        return !name.isEmpty() && (status.matches("COMPLETED|DONE|SUCCESS") || result.equalsIgnoreCase("YES"));
    }

    /** A button that puts its text, the reference of a row, on the clipboard. */
    void addActionButton(Composite parent, String text) {
        Widgets.createButton(parent, text).addListener(SWT.Selection, (Listener & Serializable) event -> Ui.copyText(text));
    }
}
