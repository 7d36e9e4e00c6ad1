/*
 * Shows search results as a table panel whose base class calls the overridden hooks below. A
 * toolbar combo writes the chosen filter into the shared SearchModel and reloads. loadResult
 * queries the model's service with the model's from/to dates and filter, then reformats each row's
 * dates. The font and color hooks style single columns from row fields, and fillDetails builds the
 * detail area. Every column id and label is read by index from strings, which the static
 * initializer fills once when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.AppBootstrap;
import shop.BasePanel;
import shop.ColorPalette;
import shop.ComboField;
import shop.DateFormats;
import shop.LabelField;
import shop.Ui;
import shop.Widgets;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

@SuppressWarnings("Indentation")
class ResultRowEditor extends BasePanel {
    
    //~ Instance fields ..........................................................................................................................

    final SearchModel controller;

    //~ Constructors .............................................................................................................................

    /**
     * Creates the panel for the given search model.
     */
    ResultRowEditor(SearchModel   controller,
                     Composite    container,
                     String[]     columns,
                     EnumSet      options) {
        // assigned before super(), which already calls the overrides
        this.controller = controller;
        super(container, columns, options);
    }

    //~ Methods ..................................................................................................................................

    @Override
    protected void init() {
        initLayout();
        addDefaultToolItems();
        // The combo goes into the toolbar's composite after the default tool items have been
        // added.
        final ComboField cbx = new ComboField(toolbar.composite, strings[9], AppBootstrap.ignoredNames, strings[3]).setWidth(100);
        // The intersection cast makes the lambda serializable; it stores the selection in the
        // shared controller before refresh(true), so the reload searches with the new filter.
        cbx.addListener(SWT.Selection, (Listener & Serializable) (evt -> {
                            controller.filter = cbx.getValue();
                            refresh(true);
                        }));
    }

    @Override
    protected TResult loadResult() {
        try {
            // Both dates are formatted with AppBootstrap.dateFormat before reaching the service,
            // so the service receives them as strings.
            final TResult result = controller.service.search(controller.from.format(AppBootstrap.dateFormat), controller.to.format(AppBootstrap.dateFormat), controller.filter);
            // Each row is passed to DateFormats.formatRow before the result is returned.
            result.forEach(DateFormats::formatRow);
            return result ;
        } catch (final ConfigException error) {
            // A ConfigException from the search yields the shared TResult.EMPTY instead of
            // propagating.
            return TResult.EMPTY;
        }
    }

    @Override
    protected void create() {
        // The new entry's strings[2] property starts from the model's defaults map under the same
        // key.
        setProperty(strings[2], controller.defaults.get(strings[2]));
    }

    @Override
    protected void openDialog() {
        new DetailsDialog(this).open();
    }

    @Override
    protected boolean isValid(TObject object) {
        // A row is kept only if matchesSearch succeeds over these four column ids.
        return matchesSearch(object, new String[] {strings[1], strings[7], strings[2], strings[12]});
    }

    @Override
    protected Font getFont(TObject template, String id) {
        // Only the strings[2] column is bolded, and only when the row's strings[15] field matches
        // none of the listed values.
        if (id.equalsIgnoreCase(strings[2]) && !template.equalsAny(strings[15], new String[] {""})) {
            return boldFont;
        } else {
            return null;
        }
    }

    @Override
    protected Color getColor(TObject template, String id) {
        // Only the strings[16] column gets a foreground color: green when strings[11] matches the
        // listed value, white otherwise.
        if (id.equalsIgnoreCase(strings[16])) {
            if (template.equalsAny(strings[11], new String[] {""})) {
                return ColorPalette.CLOVERGREEN.toColor();
            } else {
                return ColorPalette.WHITE.toColor();
            }
        } else {
            return null;
        }
    }

    @Override
    protected Color getBackground(TObject template, String id) {
        if (id.equalsIgnoreCase(strings[2])) {
            // The status is upper-cased first, so the literal comparisons below ignore the field's
            // case.
            final String status = template.get(strings[15]).toUpperCase();
            
            // Three status values mark the cell red, one marks it yellow, and any other value
            // returns null.
            if (status.equals("") || status.equals("")|| status.equals("")) {
                return ColorPalette.RED.toColor();
            } else if (status.equals("")) {
                return ColorPalette.YELLOW2.toColor();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void onDispose() {}

    @Override
    public void onSelect(TObject template) {}

    @Override
    public void onDelete(TObject template) {}

    @Override
    protected void fillDetails(Composite parent, TObject template) {
        final Composite group = createDetailArea();
        new LabelField(group, strings[17], ValueFormatter.format(template.get(strings[14])));
        Widgets.createLabel(group, strings[5]);

        // The text is multi-line, read-only, wrapped and bordered, and fills the detail area's
        // width.
        final Text text = new Text(group, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.setText(template.get(strings[19]));
        // The height is fixed at 40, so longer text wraps inside that height.
        Ui.setHeight(text, 40);
    }

    /**
     * Filled once by the static initializer below and read only by index afterwards.
     */
    static final private String[] strings;

    // Decodes the string table.
    static {
        // The table holds twenty entries; count advances by one for each decoded segment.
        String[] decoded = new String[20];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Segments are length-prefixed: this char is the first segment's length, and each later
        // length is the char just past the previous segment.
        char segmentLength = '\u0016';
        int pos = -1;
        outer: while (true) {
            // The first pass decodes with key 67; after its data runs out, the second pass
            // restarts with key 13 and phase 0.
            int key = 67;
            pos++;
            String segment = data.substring(pos, pos + segmentLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int segmentKey = key;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            // Phase -1 is the first pass; when its data ends it switches to the
                            // second data set, and when phase 0 ends the table is published to
                            // strings.
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += segmentLength) < dataLength) {
                                        segmentLength = data.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += segmentLength) < dataLength) {
                                        segmentLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    segmentLength = ' ';
                                    pos = -1;
                                    break;
                            }
                            key = 13;
                            pos++;
                            segment = data.substring(pos, pos + segmentLength);
                            phase = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mixKey = segmentKey;
                    int at = index;
                    while (true) {
                        char ch = chars[at];
                        int salt;
                        // The salt cycles through seven values by the char's index within its
                        // segment.
                        switch (index % 7) {
                            case 0:
                                salt = 56;
                                break;
                            case 1:
                                salt = 103;
                                break;
                            case 2:
                                salt = 36;
                                break;
                            case 3:
                                salt = 53;
                                break;
                            case 4:
                                salt = 86;
                                break;
                            case 5:
                                salt = 33;
                                break;
                            default:
                                salt = 3;
                                break;
                        }
                        // Each char is XORed with key XOR salt; with key 67 at index 9, 9 % 7 = 2
                        // gives salt 36, so the mask is 67 ^ 36 = 103.
                        chars[at] = (char) (ch ^ (mixKey ^ salt));
                        index++;
                        // The key is 67 or 13, never zero, so this loop always exits after one
                        // char and hands control back to the length check.
                        if (segmentKey != 0) {
                            checkDone = true;
                            break;
                        }
                        mixKey = segmentKey;
                        at = segmentKey;
                    }
                }
            }
        }
    }
}
