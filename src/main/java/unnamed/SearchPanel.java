/*
 * Shows one tab with two selectors: a record chosen from the session's search results and one of
 * six views, and it redraws the area below them on every change. addTab builds the tab through
 * buildContent, which creates both ComboFields, wires their selection events to refresh and calls
 * refresh once itself. refresh clears the content grid, looks up the selected record in the shared
 * TResult and builds the panel or panels for the chosen view index. Both combos and the content
 * grid must exist before refresh runs.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.login.UserSession;

import shop.ComboField;
import shop.Counter;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class SearchPanel {
    /**
     * Taken from the session once, when the panel is constructed, so every later lookup uses this
     * same TResult.
     */
    private final TResult searchResults = UserSession.getInstance().getResults();
    /**
     * Six labels, one for each switch case in refresh; index 0 here selects case 0 there.
     */
    private final ArrayList<String> viewNames =
            new ArrayList<>(Arrays.asList(
                    strings[13],
            strings[9],
            strings[21],
            strings[3],
            strings[7],
            strings[19]));

    private static final String[] strings;
    // decodes the string table: two blocks, each a run of length-prefixed chunks with its own key
    static {
        String[] t = new String[23];
        int j = 0;
        String dc = "";
        int l = dc.
                length();
        int k = 2;
        int p = -1;
        int key = 37;
        boolean secondPart = false;
        while (true) {
            p++;
            String s = dc.substring(p, p + k);
            int m = 0;
            char[] ss = s.toCharArray();
            do {

                ss[m] = (char) (key ^ (int) ss[m] ^ (m % 7 == 0 ? 29 :
                        m % 7 == 1 ? 105 :
                                m % 7 == 2 ? 103 :
                                        m % 7 == 3 ? 110 :
                                                m % 7 == 4 ? 76 :
                                                        m % 7 == 5 ? 30 :
                                                                117));
                m += 1;
            } while (m < ss.length);
            t[j++] = new String(ss).intern();

            p += k;

            if (p < l) {
                k = dc.charAt(p);
                continue;
            }
            if (secondPart) break;
            dc = "";
            l = dc.length();
            k = 18;
            p = -1;
            key = 86;
            secondPart = true;
        }

        strings = t;
    }
        /**
         * Assigned in buildContent and emptied and refilled on every refresh.
         */
        private Composite content;

    ComboField objectCombo;
    ComboField viewCombo;
    /**
     * The tab's control is built in the same call, so the first refresh happens while the tab is
     * being created.
     */
    public void addTab(Composite main) {
        TabFolder tabFolder = new TabFolder(main, SWT.NONE);
        TabItem tab1 = new TabItem(tabFolder, SWT.NONE);
        tab1.setText(strings[1]);
        tab1.setControl(buildContent(tabFolder));
    }

    public void refresh() {
        Counter[] st = IndexPanel.getCounters();
        Widgets.clear(content);
        // When this is non-null no case breaks early, so index 0 builds all six panels and index 3
        // builds panels 3, 4 and 5; when it is null, only the selected panel is built.
        Counter[] st2 = st;
        // Finds the record whose entry under a fixed key matches the text in the first combo.
        TObject object = searchResults.searchObj(strings[8], objectCombo.getValue());
        // while the counter table is set, each view falls through to the next one
        switch (viewCombo.getSelectionIndex()) {
            case 0:
                new SalesReport(object)
                        .build(content);
                if (st2 == null) break;
            case 1:

                new IntegerPanel(object.getInt(strings[0])).build(content);
                if (st2 == null) break;
            case 2:

                new ObjectDetailPanel(object).build(content);

                if (st2 == null) break;
            case 3:

                new ReportPanel(object).build(content);
                if (st2 == null) break;
            case 4:

                new IndexPanel(object.getInt(strings[0])).build(content);

                if (st2 == null) break;
            case 5:

                new ConfigProvider(object.getInt(strings[0])).build(content);


                break;
        }
        // Children are added after the grid has been cleared, so it has to be laid out again to
        // show them.
        content.layout();
    }

    public Composite buildContent(Composite main) {

        Composite c = Widgets.createGrid(main, 1);
        // A four-column row that holds the two combos, centred and not stretched.
        Composite s = Widgets.createGrid(c, 4);

        s.setLayoutData(new GridData(SWT.CENTER, -1, false, false));

        objectCombo = new ComboField(
                        s, strings[5],
                        searchResults.getValues(strings[20]));
        // The intersection cast makes the lambda Serializable as well as a Listener.
        objectCombo.addListener(SWT.Selection, (Listener & Serializable) (Event e) ->
                refresh());
        objectCombo.setWidth(180);

        viewCombo = new ComboField(s, "", viewNames);
        viewCombo.addListener(SWT.Selection, (Listener & Serializable) (Event e) ->
                refresh());

        viewCombo.setWidth(180);

        // Created after both combos and before refresh, which reads all three fields.
        content = Widgets.createGrid(c, 1);
        refresh();

        return c;
    }
}
