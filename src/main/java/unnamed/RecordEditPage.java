package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePage2;
import shop.BasePanel;
import shop.CheckField;
import shop.ComboField;
import shop.ItemSection;
import shop.LabelField3;
import shop.OptionDialog;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import app.Choice;

import tobject.TObject;

/**
 * Page for entering the data of a record.
 */
public class RecordEditPage extends BasePage2 {

	private TextField titleField;
	private TextField noteField;
	private final ArrayList<String> choiceValues;
	private final ArrayList<String> altChoiceValues;
	private ItemSection listPanel;
	private ComboField choiceCombo;
	private CheckField primaryToggle;
	private CheckField secondaryToggle;
	private final TObject record;
	private final BasePanel appContext;

	public RecordEditPage(DataSource context, TObject record, BasePanel appContext) {
		super(context);
		this.choiceValues = new ArrayList<>(Arrays.asList(strings[8], strings[4], strings[5]));
		this.altChoiceValues = new ArrayList<>(Arrays.asList(strings[8], strings[4]));
		this.record = record;
		this.appContext = appContext;
		setTitle(strings[12]);
		setDescription(strings[6]);
	}

	@Override
	public void createContents(Composite container) {
		String type = record.get(strings[35]); //retrieve type
		if (type.equalsIgnoreCase(strings[17])) {
			buildSimplePage(container);
		} else if (type.equalsIgnoreCase(strings[31])) {
			buildListPage(container);
		} else {
			buildDefaultLayout(container);
		}
	}

	private void buildDefaultLayout(Composite container) {
		final Composite panel = Widgets.createGrid(container, 2);
		titleField = new TextField(panel, strings[32], record.get(strings[18]));
		listPanel = new ItemSection(panel, appContext.getResult(), strings[1], 15, 
				strings[25], strings[20], strings[29]);
		listPanel.refresh();
		listPanel.setHorizontalSpan(2);
		noteField = new TextField(panel, strings[24], "", 64);
		// the item list is only enabled while no note is entered
		noteField.addListener(SWT.Modify, (Listener & Serializable) event -> {
			final String text = noteField.getValue();
			listPanel.setEnabled(text.isEmpty());
		});
		choiceCombo = new ComboField(panel, strings[7], choiceValues, strings[3]);
		primaryToggle = new CheckField(panel, strings[14], true);
		secondaryToggle = new CheckField(panel, strings[22], false);
	}

	private void buildSimplePage(Composite container) {
		final Composite panel = Widgets.createGrid(container, 2);
	
		titleField = new TextField(panel, strings[16], record.get(strings[38]));
		new LabelField3(panel, strings[33], appContext.getResult().getValues(strings[15]), 10);
		choiceCombo = new ComboField(panel, strings[11], choiceValues, strings[8]);
	}

	private void buildListPage(Composite container) {
		final Composite panel = shop.SwtUtil.createGroup(container, "", 2);
		titleField = new TextField(panel, strings[16], record.get(strings[38]));
		new LabelField3(panel, strings[33], appContext.getResult().getValues(strings[15]), 10);
		choiceCombo = new ComboField(panel, strings[11], altChoiceValues, strings[0]);
		primaryToggle = new CheckField(panel, strings[27], true);
	}

	@Override
	protected boolean collectValues(TObject record) {
		record.put(strings[38], titleField.getValue());
		if (isShown(primaryToggle)) {
			record.put(strings[10], primaryToggle.getValue(Choice.YES_NO));
		}
		if (isShown(secondaryToggle)) {
			record.put(strings[9], secondaryToggle.getValue(Choice.YES_NO));
		}
		if (listPanel != null && listPanel.getTable().isEnabled()) {
			String listValues = String.join("", listPanel.getResult().getValues(strings[15]));
			record.put(strings[13], listValues);
		}
		if (isShown(noteField)) {
			record.put(strings[2], noteField.getValue());
		}
		if (isShown(choiceCombo)) {
			record.put(strings[37], choiceCombo.getValue());
		}
		return true;	
	}

	@Override
	protected boolean save()  {
		if (!collectValues(formData)) {
			return false;
		}

		if (!new OptionDialog(strings[21]).open()) {
			return false;
		}
		try {
			Repository.submit(formData);
			return true;
		} catch (ConfigException exception) {
			Ui.showError(exception.getMessage());
		}
		return false;
	}
    private static final String[] strings;
    
    static {
        // decodes the string table
        String[] table = new String[39];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 35;
        int phase = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (phase == 0) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 93;
            phase = 0;
        }
        strings = table;
    }
}
