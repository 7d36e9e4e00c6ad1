package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckField;
import shop.ComboField;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;

import tobject.TResult;

public class OptionsPanel2 extends BaseRecord {
    private static final String[] strings;

    public OptionsPanel2(DataSource source) throws ConfigException {
        super(source);
        this.settings = source.findRecord(strings[67]);
        this.setTitle(strings[64]);
        this.setMessage(strings[18]);
    }

    @Override
    public void createContents(Composite parent) {
        Composite container = shop.Widgets.createGrid(parent, 2);
        container.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        this.priority = new ComboField(container, strings[39], this.primaryNames, strings[12]);
        final Composite composite = shop.Widgets.createGrid(parent, 2);
        this.priority.addListener(SWT.Selection, (Listener & Serializable) (ev) -> {
            try {
                String value = this.priority.getValue().toUpperCase();
                try {
                    shop.Widgets.clear(composite);
                    // the fields of the section shown before went with it
                    this.label = this.rate = this.ratio = this.weight = this.size = this.width = this.height = null;
                    this.code = this.note = this.count = this.amount = this.total = this.depth = this.level = this.quality = null;
                    this.score = this.offset = this.limit = this.margin = this.padding = null;
                    this.enabled = this.active = this.verified = null;
                    this.spec = null;
                    if (value.equalsIgnoreCase(strings[7])) {
                        this.buildSectionA(composite);
                    }
                } catch (IllegalArgumentException exc) {
                    throw this.processException(exc);
                }
                try {
                    if (value.equalsIgnoreCase(strings[55])) {
                        this.buildSectionB(composite);
                    }
                } catch (IllegalArgumentException exc2) {
                    throw this.processException(exc2);
                }
                try {
                    if (value.equalsIgnoreCase(strings[17])) {
                        this.buildSectionC(composite);
                    }
                } catch (IllegalArgumentException exc3) {
                    throw this.processException(exc3);
                }
                try {
                    if (value.equalsIgnoreCase(strings[56])) {
                        this.buildSectionD(composite);
                    }
                } catch (IllegalArgumentException exc4) {
                    throw this.processException(exc4);
                }
                try {
                    if (value.equalsIgnoreCase(strings[60])) {
                        this.buildSectionE(composite);
                    }
                } catch (IllegalArgumentException exc5) {
                    throw this.processException(exc5);
                }
                try {
                    if (value.equalsIgnoreCase(strings[69])) {
                        this.buildSectionG(composite);
                    }
                } catch (IllegalArgumentException exc6) {
                    throw this.processException(exc6);
                }
                try {
                    if (value.equalsIgnoreCase(strings[19])) {
                        this.buildSectionF(composite);
                    }
                } catch (IllegalArgumentException exc7) {
                    throw this.processException(exc7);
                }
                try {
                    if (value.equalsIgnoreCase(strings[11])) {
                        this.buildSectionK(composite);
                    }
                } catch (IllegalArgumentException exc8) {
                    throw this.processException(exc8);
                }
                try {
                    if (value.equalsIgnoreCase(strings[27])) {
                        this.buildSectionH(composite);
                    }
                } catch (IllegalArgumentException exc9) {
                    throw this.processException(exc9);
                }
                try {
                    if (value.equalsIgnoreCase(strings[38])) {
                        this.buildSectionI(composite);
                    }
                } catch (IllegalArgumentException exc10) {
                    throw this.processException(exc10);
                }
                try {
                    if (value.equalsIgnoreCase(strings[43])) {
                        this.buildSectionJ(composite);
                    }
                } catch (IllegalArgumentException exc11) {
                    throw this.processException(exc11);
                }
                try {
                    if (value.equalsIgnoreCase(strings[71])) {
                        this.buildSectionL(composite);
                    }
                } catch (IllegalArgumentException exc12) {
                    throw this.processException(exc12);
                }
                try {
                    if (value.equalsIgnoreCase(strings[79])) {
                        this.buildToggleSection(composite);
                    }
                } catch (IllegalArgumentException exc13) {
                    throw this.processException(exc13);
                }
                try {
                    if (value.equalsIgnoreCase(strings[66])) {
                        this.buildSectionM(composite);
                    }
                } catch (IllegalArgumentException exc14) {
                    throw this.processException(exc14);
                }
                try {
                    if (value.equalsIgnoreCase(strings[34])) {
                        this.buildSectionN(composite);
                    }
                } catch (IllegalArgumentException exc15) {
                    throw this.processException(exc15);
                }
                composite.layout(true);
                this.initializeBounds();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
        this.priority.fireSelection();
    }

    private TextField createTextField(Composite parent, String initialValue) {
        return new TextField(parent, strings[32], initialValue, 15).withHint(strings[29]);
    }

    private void addNotesField(Composite parent) {
        this.spec = new NumberField2(parent, this.settings.getDisplay(strings[58]), strings[70], strings[68], strings[68], 0, 4096);
        this.spec.setRows(1);
    }

    private void addSizeFields(Composite parent) {
        this.offset = new NumberField(parent, this.settings.getDisplay(strings[14]), 60, 0, 9999, strings[21]);
        this.limit = new NumberField(parent, this.settings.getDisplay(strings[26]), 60, 0, 9999, strings[47]);
    }

    private void addCommonFields(Composite parent) {
        this.label = new TextField(parent, this.settings.getDisplay(strings[3]), "", 30).required();
        this.code = new ComboField(parent, this.settings.getDisplay(strings[41]), this.extraNames, "");
    }

    private void buildSectionA(Composite parent) {
        this.addCommonFields(parent);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[2]), this.flagNames, strings[51]);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildSectionB(Composite parent) {
        this.addCommonFields(parent);
        this.enabled = new CheckField(parent, this.settings.getDisplay(strings[22]), false);
        this.amount = new ComboField(parent, this.settings.getDisplay(strings[61]), this.tagNames, strings[1]);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[2]), this.optionNames, strings[51]);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
        this.count = new ComboField(parent, this.settings.getDisplay(strings[31]), this.groupNames, strings[24]);
    }

    private void buildSectionC(Composite parent) {
        this.addCommonFields(parent);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[2]), this.labelNames, strings[51]);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildSectionD(Composite parent) {
        this.addCommonFields(parent);
        this.enabled = new CheckField(parent, this.settings.getDisplay(strings[22]), false);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[2]), this.stateNames, strings[51]);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildSectionE(Composite parent) {
        this.label = new TextField(parent, this.settings.getDisplay(strings[75]), "", 30).required();
        this.ratio = new TextField(parent, this.settings.getDisplay(strings[53]), "", 255);
        this.rate = new TextField(parent, strings[45], "", 15);
        this.addNotesField(parent);
    }

    private void buildSectionF(Composite parent) {
        try {
            this.label = new TextField(parent, this.settings.getDisplay(strings[75]), "", 30).required();
            try {
                TResult category = this.Config.query();
                this.note = new ComboField(parent, this.settings.getDisplay(strings[40]), category.getValues(strings[72]), "");
            } catch (ConfigException e) {
            }
            try {
                if (false) {
                    throw (ConfigException) null;
                }
                if (this.Config.isEnabled(strings[46])) {
                    this.quality = new ComboField(parent, this.settings.getDisplay(strings[73]), this.fallbackNames, strings[10]);
                }
            } catch (ConfigException exc) {
                throw this.processException(exc);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void buildSectionG(Composite parent) {
        this.addCommonFields(parent);
        this.enabled = new CheckField(parent, this.settings.getDisplay(strings[22]), false);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[2]), this.typeNames, strings[51]);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildSectionH(Composite parent) {
        this.label = new TextField(parent, this.settings.getDisplay(strings[75]), "", 30).required();
        this.score = new NumberField(parent, this.settings.getDisplay(strings[76]), 20, 1, 4096);
        this.size = this.createTextField(parent, strings[9]);
        this.weight = new TextField(parent, this.settings.getDisplay(strings[62]), "", 200);
        this.active = new CheckField(parent, this.settings.getDisplay(strings[16]), false);
    }

    private void buildSectionI(Composite parent) {
        this.addCommonFields(parent);
        this.width = this.createTextField(parent, "");
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildSectionJ(Composite parent) {
        this.addCommonFields(parent);
        this.enabled = new CheckField(parent, this.settings.getDisplay(strings[22]), false);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[2]), this.kindNames, strings[51]);
        this.total = new ComboField(parent, this.settings.getDisplay(strings[65]), this.rangeNames, strings[49]);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
        this.count = new ComboField(parent, this.settings.getDisplay(strings[78]), this.groupNames, strings[36]);
    }

    private void buildSectionK(Composite parent) {
        this.addCommonFields(parent);
        this.enabled = new CheckField(parent, this.settings.getDisplay(strings[28]), false);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[6]), this.modeNames, strings[44]);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildSectionL(Composite parent) {
        this.addCommonFields(parent);
        this.width = this.createTextField(parent, "");
        this.height = new TextField(parent, this.settings.getDisplay(strings[37]), strings[0], 8);
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildToggleSection(Composite parent) {
        this.addCommonFields(parent);
        this.verified = new CheckField(parent, strings[48], true);
        this.verified.addListener(SWT.Selection, (Listener & Serializable) (ev) -> {
            this.size.setEnabled(!this.verified.isChecked());
        });
        this.size = this.createTextField(parent, "");
        this.size.setEnabled(false);
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    private void buildSectionM(Composite parent) {
        this.label = new TextField(parent, this.settings.getDisplay(strings[75]), "", 30).required();
        this.level = new ComboField(parent, this.settings.getDisplay(strings[57]), this.aliasNames, "");
        this.size = this.createTextField(parent, strings[74]);
        this.margin = new NumberField(parent, this.settings.getDisplay(strings[33]), 10, 1, 1000, strings[47]);
        this.padding = new NumberField(parent, this.settings.getDisplay(strings[5]), 30, 1, 1000, strings[15]);
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.offset = new NumberField(parent, this.settings.getDisplay(strings[54]), 60, 0, 9999, strings[47]);
        this.score = new NumberField(parent, this.settings.getDisplay(strings[76]), 1, 1, 4096, strings[47]);
    }

    private void buildSectionN(Composite parent) {
        this.addCommonFields(parent);
        this.enabled = new CheckField(parent, this.settings.getDisplay(strings[22]), true);
        this.depth = new ComboField(parent, this.settings.getDisplay(strings[2]), this.labelNames, strings[51]);
        this.height = new TextField(parent, this.settings.getDisplay(strings[63]), strings[50], 8);
        this.width = this.createTextField(parent, "");
        this.addSizeFields(parent);
        this.addNotesField(parent);
    }

    @Override
    protected boolean save() {
        try {
            try {
                if (false) {
                    throw (ConfigException) null;
                } else if (!validate(this.settings)) {
                    return false;
                }
            } catch (ConfigException exc) {
                throw this.processException(exc);
            }
            try {
                this.fillObject(this.Config.findRecord(this.tag));
                return true;
            } catch (ConfigException exc2) {
                return shop.Ui.showError(exc2.getMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception processException(Exception e) {
        return e;
    }

    // Rethrows any throwable without it having to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        strings = strings_init();
    }

    // Decodes the string table from two XOR-masked blobs of length-prefixed segments
    private static String[] strings_init() {
        String[] decoded = new String[80];
        int decodedIndex = 0;
        String raw = "";
        byte keyCursor = 36;
        int skip = 4;
        int length = "".length();
        int position = -1;
        while (true) {
            String segment = raw.substring(++position, position + skip);
            char[] chars = segment.toCharArray();
            int i = 0;
            do {
                char original = chars[i];
                byte keyByte = 119;
                switch (i % 7) {
                    case 0:
                        keyByte = 119;
                        break;
                    case 1:
                        keyByte = 85;
                        break;
                    case 2:
                        keyByte = 3;
                        break;
                    case 3:
                        keyByte = 64;
                        break;
                    case 4:
                        keyByte = 65;
                        break;
                    case 5:
                        keyByte = 43;
                        break;
                    default:
                        keyByte = 42;
                        break;
                }
                chars[i] = (char) (original ^ (keyCursor ^ keyByte));
                i++;
            } while (i < chars.length);
            decoded[decodedIndex++] = new String(chars).intern();
            position += skip;
            if (position < length) {
                skip = raw.charAt(position);
            } else if (keyCursor != 79) {
                raw = "";
                position = -1;
                skip = 16;
                length = "".length();
                keyCursor = 79;
            } else {
                return decoded;
            }
        }
    }
}
