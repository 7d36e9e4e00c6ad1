package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;

import shop.BasePanel;
import shop.CheckField;
import shop.ClickLabel;
import shop.ColorPalette;
import shop.DateFormats;
import shop.LabelField;
import shop.OptionFormatter;
import shop.Layouts;
import shop.ShellHolder;
import shop.SwtUtil;
import shop.Ui;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class RecordListPanel extends BasePanel {

    private final OrderFilterPanel state;


    RecordListPanel(OrderFilterPanel state, Composite parent, OptionFormatter formatter) {
        // set before the base constructor runs, since it may already call initWidgets()
        this.state = state;
        super(parent, formatter);
    }

    
    @SuppressWarnings("synthetic-access")
    @Override
    protected void init() {
        var statusCounts = new LinkedHashMap<String, Integer>();
        for (var record : state.primaryResult) {
            var state = record.get(strings[9]);
            statusCounts.put(state, statusCounts.containsKey(state)
                    ? statusCounts.get(state) + 1 : 1);
        }
        setActionsVisible(false);
        statusCounts.entrySet().forEach(e -> state.addLabeledField(ShellHolder.shell, e));

        addButton(strings[28]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
				new TimelineDialog(state.dataSource).open();
			} catch (ConfigException ignored) {
					// nothing to do
			}
        });

        addButton(strings[5]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
                new OptionsPanel2(state.dataSource).open();
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        });

        state.choiceOne = new CheckField(ShellHolder.shell, strings[17], false);
        state.choiceOne.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());

        state.choiceTwo = new CheckField(ShellHolder.shell, strings[7], true);
        state.choiceTwo.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());

        state.choiceThree = new CheckField(ShellHolder.shell, strings[41], false);
        state.choiceThree.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());

        initLayout();
    }


    @Override protected TObject getItem() {
        return TObjectTable.create(strings[12]);
    }


    @Override protected synchronized TResult loadResult() {
        return state.primaryResult;
    }


    @Override protected void openDialog() {new RefreshTask(this, state.dataSource).execute();
    }   
    

    @Override
    protected boolean isValid(TObject record) {
        var state = record.get(strings[9]).toUpperCase();

        if (!this.state.choiceOne.isChecked() && state.matches(strings[13])) {
            return false;
        }
        if (!this.state.choiceTwo.isChecked()
                && state.matches(strings[39])) { 
            return false;
        }
        // unless the third filter is checked, only these states are shown
        if (!this.state.choiceThree.isChecked() && !(state.equals(strings[47])
                || state.equals(strings[49])
                || state.equals(strings[15]) 
                || state.equals(strings[25]))) {
            return false;
        }
        return super.matchesSearch(record, new String[] { strings[35], strings[40], strings[46] });
    }

    // Recup column(s)
    @SuppressWarnings("synthetic-access")
    @Override
    protected Font getFont(TObject record, String field) {
        if (field.equalsIgnoreCase(strings[0])) {
            return boldFont;
        }
        return null;
    }

    // Recup color(s)
    @SuppressWarnings("synthetic-access")
    @Override
    protected Color getColor(TObject f, String field) {
        if (field.equalsIgnoreCase(strings[9])) {
            return DateFormats.toColor(f.get(field));
        }
        return null;
    }

    // Recup color d'fond(s)
    @SuppressWarnings("synthetic-access")
    @Override
    protected Color getBackground(TObject f, String field) {
        if (field.equalsIgnoreCase(strings[9])) {
            return ColorPalette.WHITE.toColor();
        }
        return null;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public String formatValue(TObject f, String field) {
        if (field.matches(strings[26])) {
            return ValueFormatter.format(f.get(field));
        }
        if (field.matches(strings[42])) {
            return ValueFormatter.format(f.get(field));
        }
        if (field.equalsIgnoreCase(strings[18])) {
            return DateFormats.format(f.get(field));
        }
        return f.get(field);
    }


    @SuppressWarnings("synthetic-access")
    @Override
    protected void fillDetails(Composite parent, TObject record) {
        var shell = createDetailArea(1);

        // Date Info
        var dates = SwtUtil.createGroup(shell, "", 6);
        DateFormats.addField(state.dataSource, dates, record.get(strings[11]));
        DateFormats.addField(state.dataSource, dates, record.get(strings[33]));
        DateFormats.addField(state.dataSource, dates, record.get(strings[35])
                + " " + record.get(strings[20]));

        new LabelField(dates, strings[43], record.get(strings[14]));
        new LabelField(dates, strings[10], record.get(strings[34]));
        new LabelField(dates, strings[24], record.get(strings[37]));
        Layouts.setSpan(new LabelField(dates, record.getDisplay(strings[45]),
                DateFormats.format(record.get(strings[45]))).getControl(), 5);

        var actions = SwtUtil.createGroup(shell, "", 1);
        new ClickLabel(actions, strings[3]).addListener(SWT.MouseDown, (Listener & Serializable) event -> {
            try {
                new FieldPanel(state.dataSource, record).open();
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        });
    }


    @Override public void onSelect(TObject f) {
    }


    @Override
    public void onDelete(TObject f) {
        var dateState = f.get(strings[1]);
        if (Ui.confirm(strings[8] + dateState + "")) {

            try {
                var validDate = LocalDateTime.parse(f.get(strings[1]), AppBootstrap.dateFormat);
                state.dataSource.saveRecord(validDate.format(AppBootstrap.timeFormat),
                        validDate.format(AppBootstrap.stampFormat), strings[19]);
                setChanged(true);

            } catch (ConfigException exceptionDb) {
                Ui.showError(exceptionDb.getMessage());

            } catch (DateTimeParseException exceptionDate) {
                }
        }
    }


    @Override
    public void onDispose() {
    }

    private static final String[] strings;

	static {
		String[] decoded = new String[50];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int offset = -1;
		int key = 122;
		boolean secondPart = false;
		while (true) {
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0 -> mask = 37;
				case 1 -> mask = 118;
				case 2 -> mask = 4;
				case 3 -> mask = 60;
				case 4 -> mask = 27;
				case 5 -> mask = 7;
				default -> mask = 32;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			// switch to the second packed block, decoded with the other key
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0016';
			offset = -1;
			key = 123;
			secondPart = true;
		}
		strings = decoded;
	}

}
