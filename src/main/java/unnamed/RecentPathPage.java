package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;
import app.login.UserSession;
import shop.CheckField;
import shop.ComboField;
import shop.Counter;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;

import tobject.TObject;

public class RecentPathPage extends Counter {

    private final TObject properties;

    public String dateTimeText;

    private CheckField subdirCheck;
    private ComboField pathInput;
    private Filter historyCombo;
    public boolean subdirs;
    public String chosenPath;
    public String path;
    private DateTimePicker  dateField, timeField;
    private CheckField timeCheck;
    public boolean timestamped;
    private final boolean dirMode; //dir \ file search

    final ArrayList<String> history;
    final ResultsTabPanel context;

    private static final String[] STRINGS;

    static {
        // Builds the constant table every later STRINGS index reads from, so this block must
        // finish before any constructor runs; it walks each packed source in chunks, where the
        // character after a chunk gives the next chunk's length, and a second source with its own
        // key is processed once the first is used up.
        String[] decoded = new String[45];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '*';
        int pos = -1;
        int key = 104;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            // every character is xored with the key and a repeating 7-step mask
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning lets the decoded constants share identity with equal literals elsewhere.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\b';
            pos = -1;
            key = 73;
            lastBlob = true;
        }
        STRINGS = decoded;
    }

    protected RecentPathPage(final ResultsTabPanel context, TObject properties) {
        super(STRINGS[14]);

        this.context = context;
        this.dateTimeText = "";
        this.subdirs = false;
        this.chosenPath = "";
        // Restores the path the user last confirmed, since operations() writes it back into the
        // session attributes.
        this.path = !UserSession.getInstance().attributes.isEmptyValue(STRINGS[40]) ?
                UserSession.getInstance().attributes.get(STRINGS[5])
                : STRINGS[29];
        this.timestamped = false;
        // This four-entry list feeds only the path combo; the filter combo instead reads the
        // shared static ResultsTabPanel.history.
        this.history = new ArrayList<>(Arrays.asList(STRINGS[17], STRINGS[27], STRINGS[22],
                STRINGS[9]
        ));
        setStyle(SWT.MAX);

        this.properties = properties;
        // Case is ignored in the comparison, so any capitalisation of the matching value selects
        // directory mode, which decides which dialog layout createDialog builds and which fields
        // operations() fills.
        this.dirMode = properties.get(STRINGS[38]).equalsIgnoreCase(STRINGS[35]);

        int size = ResultsTabPanel.history.size();
        if(size > 20) {
            // Only the last entry is dropped, so a list of 21 shrinks to 20, while one of 25
            // shrinks only to 24.
            ResultsTabPanel.history.subList(size - 1, size).clear();
        }

        setTitle(STRINGS[10]);
    }

    @Override
    public void createDialog(final Composite composite) {
        if (dirMode) {
            // Must be set before createDialogDir because the timestamp checkbox takes its initial
            // state from this field.
            timestamped = properties.get(STRINGS[18]).toLowerCase().contains(STRINGS[19]);

            createDialogDir(composite);
        } else {
            createDialogFile(composite);
        }
    }
    private String readSetting(TObject properties) {
        // Lowercases the value only when the panel's settings ignore case, keeping the filter text
        // consistent with the normalised label.
        return context.settings.ignoreCase ? properties.get(STRINGS[4]).toLowerCase() : properties.get(STRINGS[4]);
    }

    public void createDialogFile(final Composite parent) {
        var composite = shop.Widgets.createGrid(parent, 2);
        new LabelField(composite, STRINGS[33], properties.get(STRINGS[11]) + readSetting(properties));
        pathInput = new ComboField(composite, STRINGS[31], history,
                path).setWidth(80);

        shop.SwtUtil.addSpacer(composite, SWT.DEFAULT);
        CheckField filterBox = new CheckField(composite, STRINGS[7], false);
        // The filter combo stays disabled until this box is ticked; the intersection cast makes
        // the listener lambda serializable.
        filterBox.addListener(SWT.Selection, (Listener & Serializable) event -> historyCombo.setEnabled(filterBox.isChecked()));
        final String wc = properties.get(STRINGS[11]) + readSetting(properties);
        // With case ignored the label is normalised first, then the wildcard value is appended to
        // prefill the filter.
        String label = context.settings.ignoreCase ?
                DateFormats.normalize(context.label) :
                context.label;
        if(label.equalsIgnoreCase("")) label = "";
        var clause = new QueryBuilder(ResultsTabPanel.history)
                .label(STRINGS[28]).editable()
                .text(label + wc);
        historyCombo = new Filter(composite,clause);
        historyCombo.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        historyCombo.setEnabled(false);
    }

    /**
     * Unlike the file layout, this one also creates the subdirectory and timestamp checkboxes and
     * the date and time pickers, which operations() reads only in directory mode.
     */
    public void createDialogDir(final Composite parent) {
        var composite = shop.Widgets.createGrid(parent, 2);
        new LabelField(composite, STRINGS[13], properties.get(STRINGS[44]) + properties.get(STRINGS[42]));

        subdirCheck = new CheckField(composite, STRINGS[1], true);

        timeCheck = new CheckField(composite, STRINGS[39], timestamped);

        pathInput = new ComboField(composite, STRINGS[23], history, path);

        shop.SwtUtil.addSpacer(composite, SWT.DEFAULT);
        CheckField filterBox = new CheckField(composite, STRINGS[32], false);
        filterBox.addListener(SWT.Selection, (Listener & Serializable) event -> historyCombo.setEnabled(filterBox.isChecked()));
        String wc;
        // Without case folding, a label of zero or one character is replaced by an empty string,
        // so only longer labels prefix the filter text.
        if(context.settings.ignoreCase)
            wc = DateFormats.normalize(context.label);
        else  wc = context.label.length() > 1 ?
                context.label : "";
        var clause = new QueryBuilder(ResultsTabPanel.history)
                .label(STRINGS[24]).editable()
                .text(wc
                        + properties.get(STRINGS[11]) + properties.get(STRINGS[4]));
        historyCombo = new Filter(composite, clause);
        historyCombo.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        historyCombo.setEnabled(false);
        shop.SwtUtil.addSpacer(composite, SWT.DEFAULT);
        CheckField dtFilterBox = new CheckField(composite, STRINGS[20], false);
        // Both pickers follow the one checkbox, so date and time are always enabled together.
        dtFilterBox.addListener(SWT.Selection, (Listener & Serializable) event -> {
            dateField.setEnabled(dtFilterBox.isChecked());
            timeField.setEnabled(dtFilterBox.isChecked());
        });
        // Defaults to the same hour one day back with minutes zeroed and seconds kept; at 14:37:12
        // this yields the previous day at 14:00:12.
        LocalDateTime t = LocalDateTime.now().minusHours(24).withMinute(0);
        dateField = new DateTimePicker(composite, STRINGS[43],
           LocalDate.from(t));
        timeField = new DateTimePicker(composite, STRINGS[8],
                LocalTime.from(t));
        dateField.setEnabled(false);
        timeField.setEnabled(false);
    }

    @Override
    protected boolean  operations() {

        if (subdirCheck != null) subdirs = subdirCheck.isChecked();
        path = pathInput.getText();
        // Saving the path here is what lets the next page open with it prefilled.
        UserSession.getInstance().attributes.put(STRINGS[5], path);

        //store the current value
        if (historyCombo.isEnabled() && (!historyCombo.getText().isEmpty())) {
            // A non-empty filter is kept only while its checkbox is enabled, and new values go to
            // the front of the shared history with no duplicates, so recent entries show first.
            chosenPath = historyCombo.getText();

            if (!ResultsTabPanel.history.contains(chosenPath)) {
                ResultsTabPanel.history.add(0, chosenPath);
            }
        }
        // In directory mode without the date filter, dateTimeText keeps its earlier value,
        // initially empty.
        if(dirMode && isActive(dateField))
            dateTimeText = DateTimePicker.combine(dateField, timeField).format(AppBootstrap.dateFormat);
        if(!dirMode)
            dateTimeText = properties.get(STRINGS[34]);
        if(isActive(timeCheck))
            timestamped = timeCheck.isChecked();

        // Clears any previous message; the method always reports success.
        setMessage("");
        return true;
    }
}
