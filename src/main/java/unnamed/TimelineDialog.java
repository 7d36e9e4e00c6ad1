/*
 * Shows a dialog with filters for a date range, item, group and result, a color legend and a
 * scrollable timeline chart. The constructor loads the item, group and result name lists once from
 * the data source. createDialogArea builds the filters, then the scroller, and draws a first
 * chart. fillTimeline packs the current filter values into a record, runs a TimelineQuery on it
 * and reads the results field right after execute returns, so that field must be filled by then.
 * Each result row becomes one colored bar.
 */
package unnamed;

import chart.apex.ApexTimeline;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;
import shop.ColorPalette;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Filter;
import shop.QueryBuilder;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class TimelineDialog extends BaseDialog {

	private DateTimePicker range;
	private Filter itemCombo;
    private final ArrayList<String> itemNames = new ArrayList<>();
    private final ArrayList<String> groupNames = new ArrayList<>();
    private Filter groupCombo;
    private final ArrayList<String> resultNames = new ArrayList<>();
    private Filter resultCombo;
    /**
     * Set by fillTimeline and read by createDialogArea to size the scroller.
     */
    private int contentHeight;

    private final int padding = 22;
    private ScrolledComposite scroller;
    private Composite content;
    
    TResult results;
    final DataSource model;
	
    /**
     * A ConfigException from any of the three data-source calls propagates, so no dialog is built.
     */
    public TimelineDialog(DataSource nodeModel) throws ConfigException {
    	super(strings[33],1024,768);
    	model = nodeModel;
        resultNames.addAll(model.getResultNames());
        groupNames.addAll(model.getGroupNames());
        itemNames.addAll(model.getItems().getValues(strings[31]));
    }
    
    /**
     * Adds three cells to the grid: a label tinted with the given color as a swatch, the text
     * label, then a spacer.
     */
    private void addColoredRow(Composite parent, String label, Color c) {
    	shop.Widgets.createLabel(parent, strings[10]).setBackground(c);
        shop.Widgets.createLabel(parent, label);
        shop.SwtUtil.addSpacer(parent, 10);
    }

    private void addLegend(final Composite c) {
    	Composite cp = shop.Widgets.createGrid(c, 11);       
        addColoredRow(cp, strings[34], new Color(Display.getDefault(), new RGB(0x44,0xbd,0xa3)));
        addColoredRow(cp, strings[28], ColorPalette.BLUE.toColor());
        addColoredRow(cp, strings[9], new Color(Display.getDefault(), new RGB(0xff,0x7e,0x79)));
        addColoredRow(cp, strings[26], shop.SwtUtil.systemColor(SWT.COLOR_GRAY));
    }

    private void buildControls(Composite parent) {
    	Composite cp = shop.Widgets.createGrid(parent, 6);
        range = new DateTimePicker(cp, strings[13], LocalDate.now() );   

        itemCombo = new Filter(cp, new QueryBuilder(itemNames).label(strings[2]));
        itemCombo.getCombo().setVisibleItemCount(25);
        
        groupCombo = new Filter(cp, new QueryBuilder(groupNames).label(strings[17]));
        // Picking a group refills the result choices. An empty group filter restores every result
        // name, otherwise only that group's results are listed. resultCombo is assigned further
        // down, which works because this listener only runs on a later selection.
        groupCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
            resultNames.clear();
            try {
            	if (groupCombo.isEmpty())
            		resultNames.addAll(model.getResultNames());
            	else
            		resultNames.addAll(model.getResultsOfGroup(groupCombo.getText()).getValues(strings[22]));
                resultCombo.setItems(resultNames);
            } catch (ConfigException ex) {
                // on failure the result list stays empty
            }
        });
        groupCombo.getCombo().setVisibleItemCount(25);

        resultCombo = new Filter(cp, new QueryBuilder(resultNames).label(strings[23]));
        resultCombo.getCombo().setVisibleItemCount(25);

        // Redraws the chart from the current filters. The minimum size is recomputed because the
        // new chart can differ in height, and the scrollbars follow it.
        shop.Widgets.createButton(cp).addListener(SWT.Selection, (Listener & Serializable) e -> {
            shop.Widgets.clear(content);
            fillTimeline(content);
            scroller.setContent(content);
            scroller.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            scroller.layout(true);
        });

        addLegend(parent);
    }

    public void fillTimeline(Composite parent) {        
        sendRecord(buildRecord());
        // Each row gets 24 pixels, so 30 rows give 720; with no rows the height falls back to 768.
        contentHeight = results.isEmpty() ? 768 : results.rowCount() * 24;
        ApexTimeline chart = new ApexTimeline(parent);
        for(TObject obj : results) {
            try {
            	long start, finish;
                String name = obj.get(strings[19]).toUpperCase();
                start = obj.parseMillis(strings[16], strings[27]);
                // When the row's boolean flag is set, the bar runs to the picker's end time,
                // otherwise to its own parsed finish.
                finish = obj.getBool(strings[11]) ? MyShop.toMillis(range.getEndTime()) : obj.parseMillis(strings[12], strings[27]); 
                obj.put(strings[12], range.getTime().format(AppBootstrap.timeFormat));
                // every bar spans at least two minutes
                finish = finish - start < 120000 ? start + 120000 : finish;
                // After the clamp above, a row running from 10:00:00 to 10:00:30 (30000 ms, under
                // 120000) ends at 10:02:00. The bar color is derived from one of the row's fields.
                chart.getJson().addItem(name, start, finish, DateFormats.toColor(obj.get(strings[25])));
            } catch (Exception e) {
                // entries that cannot be read are skipped
            }
        }
        chart.getJson().setAutoHeight();
        chart.show();
    }

    @Override
    public Control createDialogArea(Composite parent) {
    	Composite cp = shop.Widgets.createGrid(parent, 1);
    	buildControls(cp);
        scroller = new ScrolledComposite(cp, SWT.BORDER | SWT.V_SCROLL);
        scroller.setExpandHorizontal(true);
        scroller.setExpandVertical(true);
        scroller.setLayoutData(new GridData(GridData.FILL_BOTH));
        content = shop.Widgets.createGrid(scroller, 1);
        content.setLayoutData(new GridData(GridData.FILL_BOTH));
        scroller.setContent(content);
        fillTimeline(content);
        // Relies on the fillTimeline call just above having set contentHeight.
        scroller.setMinSize(1004, contentHeight);
        return cp;
    }

    private TObject buildRecord() {
        TObject obj = new TObject();
    	// The query window starts five minutes before the picked start, so a start of 08:00 is
    	// sent as 07:55.
    	LocalDateTime localDateTimeStart = range.getStartTime().minusMinutes(5);
        LocalDateTime localDateTimeFinish = range.getEndTime();
        obj.put(strings[21], localDateTimeStart.format(AppBootstrap.dateFormat));
        obj.put(strings[0], localDateTimeStart.format(AppBootstrap.timeFormat));
        obj.put(strings[24], localDateTimeFinish.format(AppBootstrap.dateFormat));
        obj.put(strings[14], localDateTimeFinish.format(AppBootstrap.timeFormat));
        // A combo with nothing chosen is sent as an empty string.
        obj.put(strings[19], resultCombo.getText(""));
        obj.put(strings[30], itemCombo.getText(""));
        obj.put(strings[4], groupCombo.getText(""));
        return obj;
    }

    private void sendRecord(TObject object) {
    	new TimelineQuery(this, object).execute();
    }
    /**
     * Holds 35 entries, all filled by the static block below before any instance exists.
     */
    private static final String[] strings;
    // decodes the string table: each block holds length-prefixed entries
    static {
    	// Entries from every block are written in turn into one array through the shared index p.
    	String[] t = new String[35];
    	String[] blocks = { "", "" };
    	int[] firstLengths = { 9, 15 };
    	int[] keys = { 120, 64 };
    	char[] mask = { 53, 110, 93, 58, 55, 86, 24 };
    	int p = 0;
    	for (int b = 0; b < blocks.length; b++) {
    		String s = blocks[b];
    		int length = firstLengths[b];
    		int next = -1;
    		while (true) {
    			next++;
    			// The current entry is the next length characters, starting just past the length
    			// character.
    			char[] chars = s.substring(next, next + length).toCharArray();
    			for (int iter = 0; iter < chars.length; iter++) {
    				// Each character is XORed with the block's key and a mask value that repeats
    				// every seven characters.
    				chars[iter] ^= keys[b] ^ mask[iter % 7];
    			}
    			t[p++] = new String(chars).intern();
    			next += length;
    			if (next >= s.length()) {
    				break;
    			}
    			// The character after an entry gives the length of the next entry, and the next
    			// pass skips past it.
    			length = s.charAt(next);
    		}
    	}
    	strings = t;
    }
}
