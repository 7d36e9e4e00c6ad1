package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.Counter;
import shop.ComboField;
import shop.NumberField2;
import shop.Ui;
import shop.Widgets;

/**
 * Page for editing a parameter record.
 */
public class ParameterEditPage extends ParameterBasePage {

	private final String firstText;
	private final String secondText;
	private final String thirdText;
	
	/**
	 * Loads the values and fills the dependent choice lists.
	 */
	public ParameterEditPage(DataSource context, String first, String second, String third)
			throws ConfigException {
		super(context);
		this.values = context.getObject(strings[4]);
		this.firstText = first;
		this.secondText = second;
		this.thirdText = third;
		populateSecond(first);
		populateThird(first, second);
		setTitle(strings[31]);
		setDescription(strings[0]);
	}

	@Override
	public void createContents(Composite container){
		final Composite panel = Widgets.createGrid(container, 2);
		firstCombo = new ComboField(panel, values.getDisplay(strings[20]), firstChoices, firstText);
		Counter[] counts = SubmitOrderAction.getCounters();
		firstCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
			try {
				populateSecond(firstCombo.getValue());
				secondCombo.setItems(secondChoices);
			} catch (ConfigException ignored) {
				//do nothing
			}
		});
		secondCombo = new ComboField(panel, values.getDisplay(strings[1]), secondChoices, secondText);
		secondCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
			try {
				populateThird(firstCombo.getValue(), secondCombo.getValue());
				thirdCombo.setItems(thirdChoices);
			} catch (ConfigException ignored) {
				//do nothing
			}
		});
		thirdCombo = new ComboField(panel, values.getDisplay(strings[13]), thirdChoices, thirdText);
		stageCombo = new ComboField(panel, values.getDisplay(strings[19]), selectedValue, "");
		firstNumber = new NumberField2(panel, values.getDisplay(strings[14]), "", strings[2],
				"", 1, 9999);
		secondNumber = new NumberField2(panel, values.getDisplay(strings[30]), "", strings[22], strings[21], 1, 9999);
		thirdNumber = new NumberField2(panel, values.getDisplay(strings[8]), "", strings[18], strings[15], 0, 9999);
		fourthNumber = new NumberField2(panel, values.getDisplay(strings[5]), strings[28],
				strings[18], strings[15], 0, 9999, strings[27]);
		fifthNumber = new NumberField2(panel, values.getDisplay(strings[24]), strings[11],
				strings[18], strings[15], 0, 9999, strings[6]);
		typeCombo = new ComboField(panel, values.getDisplay(strings[10]), items, strings[17]);
		groupCombo = new ComboField(panel, values.getDisplay(strings[32]), altItems, strings[33]);
		categoryCombo = new ComboField(panel, values.getDisplay(strings[3]), extraItems, "");
		if (counts != null) {
			int count = Counter.get();
			count++;
			Counter.set(count);
		}
	}
	
	@Override
	protected boolean save() {
		if (!saveValues(values)) {
			return false;
		}

		try {
			saveValues(Repository.update(values));
		} catch (ConfigException exception) { 
			 return Ui.showError(exception.getMessage());
		}
		return true;
	}
	
    private static final String[] strings;
    
    static {
        // decodes the string table
        String[] table = new String[37];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0017';
        int position = -1;
        int key = 97;
        int phase = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 21;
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
            chunkLength = '\u0002';
            position = -1;
            key = 83;
            phase = 0;
        }
        strings = table;
    }
}
