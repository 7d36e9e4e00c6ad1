package unnamed;

import app.AppBootstrap;

import chart.apex.ApexTimeline;

import java.io.Serializable;
import java.time.LocalDate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import shop.Counter;
import shop.DateTimePicker;

import tobject.TObject;

class TimelineDialog2 extends BaseDialog {
	private final String key;
	final AppContext owner;
	
	private static final String[] strings;

	static {
		// decodes the class's string table from two blocks of length-prefixed chunks
		String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\u0004';
		int pos = -1;
		int key = 121;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 80;
						break;
					case 1:
						mask = 65;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 125;
						break;
					case 4:
						mask = 97;
						break;
					case 5:
						mask = 45;
						break;
					default:
						mask = 7;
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
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '"';
			pos = -1;
			key = 10;
			lastBlock = true;
		}
		strings = decoded;
	}

	TimelineDialog2(AppContext owner, String key, int height) {
		super(strings[6] + key, 1100, (height > 10) ? 800 : (height * 60 + 100));
		this.owner = owner;
		this.key = key;
	}

	public Composite buildContent(Composite c) {

        Composite compositeAll = shop.Widgets.createGrid(c, 1);
        Composite compositeTop = shop.Widgets.createGrid(compositeAll, 6);

        compositeTop.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING));

		DateTimePicker startTimePick = new DateTimePicker(compositeTop, strings[0],
				LocalDate.now());
		shop.ComboField numberSelector = new shop.ComboField(compositeTop,
                    AppBootstrap.reportItems);
		final Composite content = shop.Widgets.createGrid(compositeAll, 1);
		shop.Widgets.createButton(compositeTop).addListener(SWT.Selection, (Listener & Serializable) event -> {
					shop.Widgets.clear(content);
					fillTimeline(content, startTimePick, numberSelector.getSelectionIndex());
					content.layout();
				});
	    fillTimeline(content, startTimePick, numberSelector.getSelectionIndex());

		return compositeAll;
	}

	public void fillTimeline(Composite container, DateTimePicker startTimePick,
			int hours) {
        Counter[] acounter = SettingsPanel.getSharedHandles();
		ApexTimeline chart = new ApexTimeline(container);

		String ts = startTimePick.getStartTime().minusHours(25L * hours).format(AppBootstrap.dateFormat);
		String te = startTimePick.getEndTime().plusHours(25L * hours).format(AppBootstrap.dateFormat);
		
		try {
			for (TObject tobj : owner.dataStore.findItems(key, ts, te)) {
				try {
					chart.getJson().addItem(tobj.get(strings[2]),
							tobj.getMillis(strings[9]), 
							tobj.getMillis(strings[1]), 
							strings[4]);
				} catch (Exception e2) {
				}
				// with shared handles present only the first item is added
		        if (acounter != null)
                    break;
			}
			
		} catch (ConfigException e1) {
		}
		chart.show();

	}

	@Override
	public Control createDialogArea(final Composite parent) {
         return buildContent(parent);
    }
}
