package shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;
import tobject.TResult;

public class PanelPair {
	private final Composite parent;
	private BasePanel leftPanel;
	private BasePanel rightPanel;
	private final String leftTitle;
	private final String rightTitle;
	private final TResult leftResult;
	private final TResult rightResult;
	private final String[] columns;
	private final String key;

	public static int defaultLimit = 15;
	private int limit = 0;
	private final String emptyText1 = "";
	private final String emptyText2 = "";
	private final Color redColor = SwtUtil.color(220, 53, 69); // #dc3545
	private final Color greenColor = SwtUtil.color(27, 135, 84); // #1b8754

	private EnumSet<TableFlags> options = EnumSet.of(TableFlags.NO_TOOLBAR, TableFlags.T_NOBTNCHECKALL,
			TableFlags.NO_DETAILS);

	private static final String[] strings;

	static {
		String[] table = new String[23];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char segmentLength = '\u0006';
		int pos = -1;
		int key = 49;
		boolean lastBlob = false;
		// each segment is preceded by its length; two blobs with different keys
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 66;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < blobLength) {
				segmentLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			segmentLength = '!';
			pos = -1;
			key = 96;
			lastBlob = true;
		}
		strings = table;
	}

	public PanelPair(Composite parent, TResult leftResult, TResult rightResult, String[] columns, String key,
			String leftTitle, String rightTitle) {
		this.parent = parent;
		this.rightResult = rightResult.clone();
		this.leftResult = leftResult.clone();
		this.leftResult.removeWhere((t) -> {
			return rightResult.hasValue(key, t.get(key));
		});
		this.columns = columns;
		for (int i = 0; i < columns.length; i++) {
			if (i == 0) {
				columns[i] = columns[i] + strings[10];
			} else {
				columns[i] = columns[i] + strings[22];
			}
		}
		this.key = key;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
	}

	final int limitOrDefault() {
		if (limit != 0) {
			return limit;
		}
		return defaultLimit;
	}

	private void moveSelected(BasePanel from, BasePanel to) {
		if (from.getTable().getItemCount() == 0) {
			return;
		}
		TObject selected = from.getSelected();
		to.getResult().add(selected);
		from.getResult().removeObject(selected);
		from.refresh();
		to.refresh();
	}

	private void moveAll(BasePanel from, BasePanel to) {
		if (from.getTable().getItemCount() == 0) {
			return;
		}
		from.getResult().forEach(t -> {
			to.getResult().add(t);
		});
		from.getResult().forEach(t -> {
			from.getResult().removeObject(t);
		});
		to.refresh();
		from.refresh();
	}

	private BasePanel createPanel(Composite parent, TResult result, String title) {
		Composite composite = SwtUtil.createGroup(parent, title, 1);
		SwtUtil.setWidth(composite, 120);
		return new ChoicePanel(this, composite, columns, options, result);
	}

	public void build() {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		leftPanel = createPanel(c, leftResult.clone(), leftTitle);

		Composite buttonPanel = new Composite(c, SWT.NONE);
		buttonPanel.setLayout(new GridLayout(1, true));
		buttonPanel.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false));

		Button rightBtn = new Button(buttonPanel, SWT.FLAT);
		rightBtn.setText(strings[13]);
		rightBtn.setBackground(redColor);
		rightBtn.setData(strings[5], strings[11]);
		rightBtn.addListener(SWT.Selection,
				(Listener & Serializable) (e -> moveSelected(rightPanel, leftPanel)));
		SwtUtil.setWidth(rightBtn, 100);
		SwtUtil.addSpacer(buttonPanel, 5);
		Button leftBtn = new Button(buttonPanel, SWT.FLAT);
		leftBtn.setBackground(greenColor);
		leftBtn.setData(strings[21], strings[16]);
		leftBtn.setText(strings[2]);
		leftBtn.addListener(SWT.Selection, (Listener & Serializable) (e -> moveSelected(leftPanel, rightPanel)));
		SwtUtil.setWidth(leftBtn, 100);
		SwtUtil.addSpacer(buttonPanel, 50);
		Button rightAllBtn = new Button(buttonPanel, SWT.FLAT);
		rightAllBtn.setText(strings[4]);
		rightAllBtn.setBackground(redColor);
		rightAllBtn.setData(strings[21], strings[16]);
		rightAllBtn.addListener(SWT.Selection, (Listener & Serializable) (e -> moveAll(rightPanel, leftPanel)));
		SwtUtil.setWidth(rightAllBtn, 100);
		SwtUtil.addSpacer(buttonPanel, 5);
		Button leftAllBtn = new Button(buttonPanel, SWT.FLAT);
		leftAllBtn.setText(strings[20]);
		leftAllBtn.setBackground(greenColor);
		leftAllBtn.setData(strings[21], strings[16]);
		leftAllBtn.addListener(SWT.Selection, (Listener & Serializable) (e -> moveAll(leftPanel, rightPanel)));
		SwtUtil.setWidth(leftAllBtn, 100);

		rightPanel = createPanel(c, rightResult.clone(), rightTitle);
	}

	private ArrayList<String> selectUnmatched(BasePanel panel, TResult result, String key) {
		ArrayList<String> y = new ArrayList<>();
		panel.getResult().stream().filter(t -> !result.hasValue(key, t.get(key))).forEach((t) -> {
			y.add(t.get(key));
		});
		return y;
	}

	private TResult selectUnmatchedResult(BasePanel panel, TResult result, String key) {
		TResult y = new TResult();
		panel.getResult().stream().filter(t -> !result.hasValue(key, t.get(key))).forEach((t) -> {
			y.add(t);
		});
		return y;
	}

	public ArrayList<String> getLeftValues() {
		return selectUnmatched(leftPanel, leftResult, key);
	}

	public ArrayList<String> getRightValues() {
		return selectUnmatched(rightPanel, rightResult, key);
	}

	public String getRightJoined() {
		return String.join("", getRightValues());
	}

	public String getLeftJoined() {
		return String.join("", getLeftValues());
	}

	public TResult getRightResult() {
		return selectUnmatchedResult(rightPanel, rightResult, key);
	}

	public TResult getLeftResult() {
		return selectUnmatchedResult(leftPanel, leftResult, key);
	}

	public boolean hasRightItems() {
		return !getRightValues().isEmpty();
	}

	public boolean hasLeftItems() {
		return !getLeftValues().isEmpty();
	}

}
