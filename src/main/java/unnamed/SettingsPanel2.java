package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Choice;
import shop.BasePage2;
import shop.CheckField;
import shop.ComboField;
import shop.Ui;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;
import shop.Widgets;

import tobject.TObject;

public class SettingsPanel2 extends BasePage2 {

	private TextField nameField;
	private final ArrayList<String> typeOptions;
	private final ArrayList<String> createTypeOptions;
	private ComboField typeCombo;
	private TextField extraField;

	private final ArrayList<String> modeOptions;
	private final ArrayList<String> createModeOptions;
	private ComboField modeCombo;
	private TextField pathField;
	private ComboField targetCombo;
	private final ArrayList<String> targetOptions;
	private final ArrayList<String> targetOptionsLimited;
	private CheckField confirmBox;
	private NumberField2 intervalSpinner;
	private NumberField limitSlider;
	private TextField firstField;
	private TextField secondField;
	private ComboField extraCombo;
	private final ArrayList<String> extraOptions;
	private final TObject settings;
	private static final String[] strings;

	// decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		String[] decoded = new String[75];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		int key = 7;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 116;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0018';
			pos = -1;
			key = 38;
			secondBlock = true;
		}
		strings = decoded;
	}

	public SettingsPanel2(DataSource source, TObject object) {
		super(source);

		typeOptions = new ArrayList<>(Arrays.asList(strings[43], strings[15],
				strings[25]));
		createTypeOptions = new ArrayList<>(Arrays.asList(strings[43],
				strings[11]));
		modeOptions = new ArrayList<>(Arrays.asList(strings[12], strings[47],
				strings[31]));
		createModeOptions = new ArrayList<>(Arrays.asList(strings[12],
				strings[47]));
		targetOptions = new ArrayList<>(Arrays.asList(strings[47], strings[12],
				strings[27]));
		targetOptionsLimited = new ArrayList<>(Arrays.asList(strings[12],
				strings[27]));
		extraOptions = new ArrayList<>(Arrays.asList("", strings[74],
				strings[70]));
		settings = object;
		setTitle(strings[4]);
		setDescription(strings[55]);
		setComplete(true);
	}

	@Override
	public void createContents(Composite parent) {

		String action = settings.get(strings[22]);
		if (action.equalsIgnoreCase(strings[9])) {
			addCreateControls(parent);
		} else if (action.equalsIgnoreCase(strings[3])) {
			addImportControls(parent);
		} else {
			addMainControls(parent);
		}
	}

	// EFFECTS: enables or disables fields based on the selected mode
	private void refreshFieldStates() {

		if (modeCombo.getText().equalsIgnoreCase(strings[47])
				|| modeCombo.getText().equalsIgnoreCase(strings[62])) {
			pathField.setEnabled(false);
			firstField.setEnabled(true);
			secondField.setEnabled(true);
			extraField.setEnabled(false);
		} else {
			firstField.setEnabled(false);
			secondField.setEnabled(false);
			pathField.setEnabled(true);
			extraField.setEnabled(true);
		}
	}

	private void addLimitFields(Composite row) {

		firstField = new TextField(row, strings[59], "", 100);
		firstField.setEnabled(false);
		secondField = new TextField(row, strings[40], "", 100);
		secondField.setEnabled(false);
	}

	private void addMainControls(Composite parent) {

		final Composite rowFour = Widgets.createGrid(parent, 2);
		nameField = new TextField(rowFour, strings[71], settings.get(strings[41]));
		typeCombo = new ComboField(rowFour, strings[48], typeOptions, "");
		typeCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {

			if (typeCombo.getText().equalsIgnoreCase(strings[36])) {
				limitSlider.setEnabled(true);
				targetCombo.getCombo()
						.removeAll();
				targetCombo.setItems(targetOptionsLimited);
				targetCombo.select(0);
			} else {
				if (targetCombo.getCombo()
						.getItemCount() != 3) {
					targetCombo.getCombo()
							.removeAll();
					targetCombo.setItems(targetOptions);
					targetCombo.select(0);
				}
				limitSlider.setEnabled(false);
				targetCombo.setEnabled(true);
			}

		});
		pathField = new TextField(rowFour, strings[46], "", 250);
		extraField = new TextField(rowFour, strings[66], "", 250);
		modeCombo = new ComboField(rowFour, strings[23], modeOptions, strings[47]);
		modeCombo.addListener(SWT.Selection, (Listener & Serializable) event -> refreshFieldStates());

		targetCombo = new ComboField(rowFour, strings[52], targetOptions, strings[26]);
		confirmBox = new CheckField(rowFour, strings[58], false);
		intervalSpinner = new NumberField2(rowFour, strings[38],
				strings[30], strings[20], "", 1, 9999);
		limitSlider = new NumberField(rowFour, strings[63], 50, 0, 100);
		limitSlider.setEnabled(false);
		addLimitFields(rowFour);
		refreshFieldStates();
	}

	private void onModeChanged() {
		if (modeCombo.getText().equalsIgnoreCase(strings[47])) {
			pathField.setEnabled(false);
			firstField.setEnabled(true);
			secondField.setEnabled(true);
			extraField.setEnabled(false);
		} else {
			firstField.setEnabled(false);
			secondField.setEnabled(false);
			pathField.setEnabled(true);
			extraField.setEnabled(true);
		}
	}

	private void addCreateControls(Composite parent) {

		final Composite rowFour = Widgets.createGrid(parent, 2);
		nameField = new TextField(rowFour, strings[56], settings.get(strings[61]));
		typeCombo = new ComboField(rowFour, strings[54], createTypeOptions, strings[39]);
		pathField = new TextField(rowFour, strings[5], "", 250);
		extraField = new TextField(rowFour, strings[8], "", 250);
		modeCombo = new ComboField(rowFour, strings[7], createModeOptions, strings[2]);
		modeCombo.addListener(SWT.Selection, (Listener & Serializable) event -> onModeChanged());
		targetCombo = new ComboField(rowFour, strings[68], targetOptions, strings[47]);
		extraCombo = new ComboField(rowFour, strings[45], extraOptions, "");
		confirmBox = new CheckField(rowFour, strings[33], false);
		intervalSpinner = new NumberField2(rowFour, strings[73], strings[32], strings[0],
				"", 1, 9999);
		addLimitFields(rowFour);
		onModeChanged();
	}

	private void addImportControls(Composite parent) {

		final Composite rowFour = Widgets.createGrid(parent, 2);
		nameField = new TextField(rowFour, strings[71], settings.get(strings[41]));
		typeCombo = new ComboField(rowFour, strings[48], createTypeOptions, strings[43]);
		pathField = new TextField(rowFour, strings[46], "", 250);
		extraField = new TextField(rowFour, strings[66], "", 250);
		modeCombo = new ComboField(rowFour, strings[23], createModeOptions, strings[47]);
		modeCombo.addListener(SWT.Selection, (Listener & Serializable) event -> onModeChanged());
		targetCombo = new ComboField(rowFour, strings[52], targetOptions, strings[47]);
		confirmBox = new CheckField(rowFour, strings[58], false);
		intervalSpinner = new NumberField2(rowFour, strings[14],
				strings[30], strings[20], "", 1, 9999);
		addLimitFields(rowFour);
		onModeChanged();
	}

	@Override
	protected boolean collectValues(TObject object) {
		// reject the disallowed mode and target combination
		if (settings.get(strings[57])
				.equalsIgnoreCase(strings[34])) {
			if (modeCombo.getText()
					.equalsIgnoreCase(strings[47])) {
				if (targetCombo.getText().equalsIgnoreCase(strings[24])) {
					Ui.showError(strings[10]);
					return false;
				}
			}
		}

		object.put(strings[41], nameField.getText());

		if (!checkRequired(typeCombo)) {
			return false;
		}
		object.put(strings[1], typeCombo.getText());

		if (isShown(pathField)) {

			if (!checkRequired(pathField)) {
				return false;
			}
			object.put(strings[69], pathField.getText());
		}

		if (isShown(modeCombo)) {
			object.put(strings[49], modeCombo.getText());
		}
		if (isShown(targetCombo)) {
			object.put(strings[51], targetCombo.getText());
		}
		object.put(strings[53], confirmBox.getValue(Choice.YES_NO));

		object.put(strings[67],
				intervalSpinner.getValue());

		if (isShown(extraField)) {
			object.put(strings[19], extraField.getText());

		}
		if (isShown(limitSlider)) {
			object.put(strings[64], limitSlider.getValue());
		}
		if (isShown(firstField)) {
			object.put(strings[21], firstField.getText());
		}
		if (isShown(secondField)) {
			object.put(strings[60], secondField.getText());

		}
		if (isShown(extraCombo)) {
			object.put(strings[65], extraCombo.getText());
		}

		return true;
	}

	@Override
	protected boolean save() {
		if (!collectValues(formData)) {
			return false;
		}
		try {
			setResult(Repository.update(formData));
			return true;
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());
			return false;
		}
	}

}
