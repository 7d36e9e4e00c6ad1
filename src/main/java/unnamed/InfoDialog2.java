package unnamed;

import com.jcraft.jsch.JSchException;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;


import shop.ColorPalette;
import shop.DateFormats;
import shop.Fonts;
import shop.SwtUtil;
import shop.Widgets;
import shop.func.MyShop;

public class InfoDialog2 extends BaseDialog {
    final DialogContext context;
    private final StringBuilder output = new StringBuilder();
    private Text textArea;

    public InfoDialog2(DialogContext context) throws JSchException {
        super(strings[10] + context.attributes.get(strings[4]), 1024, 480);
        this.context = context;
        getInfo();
    }

    private void getInfo() throws JSchException {
        output.setLength(0);
                DateFormats.execute(context.getSession()
                        , strings[3], context.timeoutMillis).lines().forEach(this::appendMatchingLine);
    }

    private void runCommand(String e) throws JSchException {
        DateFormats.execute(context.getSession()
                , (strings[13] + e), context.timeoutMillis);
    }

    protected Control createDialogArea(Composite parent) {
        Composite mainComposite = Widgets.createGrid(parent, 1);
        if (context.permissions.canControl) {
            Composite buttonPanel = Widgets.createGrid(mainComposite, 3);
            Button btnRefresh = Widgets.createButton(buttonPanel, strings[7]);
            btnRefresh.addListener(SWT.Selection, (Listener & Serializable) this::onFirstAction);
            SwtUtil.setWidth(btnRefresh, 14);
            SwtUtil.addSpacer(buttonPanel, 20);
            Button btnCheckStatus = Widgets.createButton(buttonPanel, strings[0]);
            btnCheckStatus.addListener(SWT.Selection, (Listener & Serializable) this::onSecondAction);
            SwtUtil.setWidth(btnCheckStatus, 14);
        }
        textArea = new Text(mainComposite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        textArea.setLayoutData(new GridData(GridData.FILL_BOTH));
        textArea.setFont(Fonts.CONSOLE2.font());
        textArea.setBackground(ColorPalette.LIGHTBGR.toColor());
        textArea.setForeground(SwtUtil.systemColor(SWT.COLOR_BLACK));
        textArea.setText(output.toString());
        return mainComposite;
    }

    private void onSecondAction(Event event) {
        try {
            runCommand(strings[17]);
            getInfo();
            textArea.setText(output.toString());
        } catch (JSchException e) {
            throw new RuntimeException(e);
        }
    }

    private void onFirstAction(Event event) {
        try {
            runCommand(strings[9]);
            getInfo();
            textArea.setText(output.toString());
        } catch (JSchException e) {
            throw new RuntimeException(e);
        }
    }

    private void appendMatchingLine(String line) {
        if (MyShop.matchesAny(line, new String[]{strings[15], strings[6], strings[11]
        })) {
            output.append(line).append("\n");
        }
    }

    private static final String[] strings;

    // Decodes the packed string table: two packed parts, each a run of length-prefixed chunks.
    static {
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0019';
        int position = -1;
        int key = 42;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int roundKey;
                switch (index % 7) {
                    case 0:
                        roundKey = 92;
                        break;
                    case 1:
                        roundKey = 118;
                        break;
                    case 2:
                        roundKey = 99;
                        break;
                    case 3:
                        roundKey = 115;
                        break;
                    case 4:
                        roundKey = 19;
                        break;
                    case 5:
                        roundKey = 114;
                        break;
                    default:
                        roundKey = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ roundKey));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '"';
            position = -1;
            key = 33;
            secondPart = true;
        }
        strings = decoded;
    }
}
