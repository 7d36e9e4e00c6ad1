package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.Counter;
import shop.LabelField;
import shop.SwtUtil;
import shop.ToolBarHolder;
import shop.Ui;
import shop.Widgets;
import tobject.TObject;

class ToolbarDialog extends BaseDialog {
    private static final String[] strings;
    final AppContext4 context;
    final TObject item;

    ToolItem createButton;
    Composite detailsGroup;
    ToolItem editButton;
    ToolItem removeButton;

    ToolbarDialog(AppContext4 appContext4, TObject tObject) {
        super(strings[29] + tObject.get(strings[31]), 800, 240);
        this.context = appContext4;
        this.item = tObject;
    }

    private void refresh(final Composite composite) {
        Counter[] sharedHandles = SettingsPanel.getSharedHandles();
        if (this.detailsGroup == null) {
            this.detailsGroup = SwtUtil.createGroup(composite, strings[22], 2);
            if (sharedHandles != null) {
                Widgets.clear(this.detailsGroup);
            }
        } else {
            Widgets.clear(this.detailsGroup);
        }
        try {
            DataSource dataSource = this.context.dataSource;
            TObject props = this.item;
            TObject record = dataSource.findObject(props.get(strings[14]));
            if (!record.isEmpty()) {
                new LabelField(this.detailsGroup, record.getDisplay(strings[27]), record.get(strings[4]));
                new LabelField(this.detailsGroup, record.getDisplay(strings[9]), record.get(strings[12]));
                new LabelField(this.detailsGroup, record.getDisplay(strings[5]), record.get(strings[2]));
                new LabelField(this.detailsGroup, record.getDisplay(strings[24]), record.get(strings[20]));
                new LabelField(this.detailsGroup, record.getDisplay(strings[18]), record.get(strings[17]));
            }
            this.detailsGroup.layout(true);
            this.createButton.setEnabled(record.isEmpty());
            this.editButton.setEnabled(!record.isEmpty());
            this.removeButton.setEnabled(!record.isEmpty());
        } catch (ConfigException ignored) {
            // a failed lookup leaves the details and buttons as they are
        }
    }

    protected Control createDialogArea(final Composite parent) {
        Composite inner = Widgets.createGrid(parent, 1);
        ToolBarHolder toolBarHolder = new ToolBarHolder(inner);
        ToolItem toolItem1 = Widgets.createToolItem(toolBarHolder.toolBar, strings[11]);
        this.createButton = toolItem1;
        toolItem1.addListener(SWT.Selection, (Listener & Serializable) event -> {
            new ItemCreator(context.dataSource, item.get(strings[31])).run();
            refresh(parent);
        });
        this.editButton = Widgets.createToolItem(toolBarHolder.toolBar, strings[10]);
        this.editButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
                new SettingsPage(context.dataSource.findObject(item.get(strings[31])), context.dataSource).open();
                refresh(parent);
            } catch (ConfigException ignored) {
            }
        });
        this.removeButton = Widgets.createToolItem(toolBarHolder.toolBar, strings[25]);
        this.removeButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
            if (Ui.confirm(strings[23])) {
                try {
                    Counter.release(context.dataSource.resolve(item.get(strings[31])));
                    refresh(parent);
                } catch (ConfigException ignored) {
                }
            }
        });
        refresh(inner);
        return inner;
    }

    static {
        // Decodes the length-prefixed, XOR-masked string table from two blobs.
        String[] strArr = new String[32];
        int i = 0;
        String blob = "";
        int length = "".length();
        char segmentLength = '\u000b';
        int pos = -1;
        int key = 103;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] cArr = blob.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                cArr[j] = (char) (cArr[j] ^ (key ^ mask));
                j++;
            } while (j < cArr.length);
            strArr[i++] = new String(cArr).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            length = "".length();
            segmentLength = '\u0002';
            pos = -1;
            key = 59;
            lastBlob = true;
        }
        strings = strArr;
    }
}
