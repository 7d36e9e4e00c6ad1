package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckField;
import shop.Counter;
import shop.DateTimePicker;
import shop.TextField;
import shop.Layouts;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class RestoreDialog extends Counter
{
	
	private TextField textInput;
	private CheckField checkBox;
	private DateTimePicker datePicker;
	protected final TResult operations;
	final ObjectTabs context;

	public RestoreDialog(final ObjectTabs context, final TResult selected)
	{
		super(STRINGS[14]);
		this.context = context;
		operations = selected;
		setResizable(false);
		setWidth(640);
	}

	@Override
	public void createDialog(final Composite dialogArea)
	{
		Composite parent = Widgets.createGrid(dialogArea, 2);
		textInput = new TextField(parent, STRINGS[16], "", 1024);
		final Button button = Widgets.createButton(parent, STRINGS[0]);
		SwtUtil.setWidth(button, 100);
		button.addListener(SWT.Selection, (Listener & Serializable) e ->
		{
			final ConfirmDialog dialog = new ConfirmDialog(context);
			if (dialog.open())
			{
				textInput.setValue(dialog.result);
			}
		});
		Layouts.setSpan(button, 2);
		SwtUtil.addSpacer(parent, 10);
		checkBox = new CheckField(parent, STRINGS[13], false);
		
		SwtUtil.addSpacer(parent, 10);
		final CheckField dateCheck = new CheckField(parent, STRINGS[6], false);
		dateCheck.addListener(SWT.Selection, (Listener & Serializable) e -> datePicker.setEnabled(dateCheck.isChecked()));
		datePicker = new DateTimePicker(parent, STRINGS[19], LocalDate.from(LocalDateTime.now()));
		datePicker.setEnabled(false);
	}

	@Override
	protected boolean operations()
	{
		operations.forEach(object -> object.put(STRINGS[1], textInput.getValue()));
		final TObject result = context.restClient.startRestore(checkBox.isChecked(),
				datePicker.isEnabled() ? MyShop.formatDateTime(datePicker.getEndTime()) : null, operations);
		if (result.getInt(STRINGS[3]) != 0)
		{
			return Ui.showError(result.get(STRINGS[11]));
		}
		Ui.showInfo(STRINGS[7]);
		context.enabled = true;
		return true;
	}
	
	private static final String[] STRINGS;

	// Decodes the string table.
	static
	{
		String[] decoded = new String[22];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		outer: while (true)
		{
			int key = 63;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true)
			{
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				int currentKey = key;
				boolean checkDone = length > 1;
				while (true)
				{
					if (checkDone)
					{
						if (length <= index)
						{
							String value = new String(chars).intern();
							switch (currentStage)
							{
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength)
									{
										chunkLength = packed.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength)
									{
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u000b';
									offset = -1;
									break;
							}
							key = 52;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int xorKey = currentKey;
					int position = index;
					while (true)
					{
						char original = chars[position];
						int mask;
						switch (index % 7)
						{
							case 0: mask = 127; break;
							case 1: mask = 45; break;
							case 2: mask = 88; break;
							case 3: mask = 41; break;
							case 4: mask = 6; break;
							case 5: mask = 42; break;
							default: mask = 80; break;
						}
						chars[position] = (char) (original ^ (xorKey ^ mask));
						index++;
						if (currentKey != 0)
						{
							checkDone = true;
							break;
						}
						xorKey = currentKey;
						position = currentKey;
					}
				}
			}
		}
	}
}
