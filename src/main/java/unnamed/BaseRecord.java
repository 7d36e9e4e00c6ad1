package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.Choice;
import shop.BasePage;
import shop.CheckField;
import shop.ComboField;
import shop.Counter;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;

import tobject.TObject;

abstract class BaseRecord extends BasePage {

    /** Caller tag. */
    final String tag;

    /** Primary field names to consider. */
    final ArrayList<String> primaryNames;

    /** Extra field names to consider. */
    final ArrayList<String> extraNames;

    /** Label. */
    TextField label;

    /** Category. */
    ComboField code;

    /** Notes. */
    ComboField note;

    /** Available flag values. */
    final ArrayList<String> flagNames;

    /** Available options. */
    final ArrayList<String> optionNames;

    /** Available groups. */
    final ArrayList<String> groupNames;

    /** Available tags. */
    final ArrayList<String> tagNames;

    /** Counter. */
    ComboField count;

    /** Amount. */
    ComboField amount;

    /** Total. */
    ComboField total;

    /** Available ranges. */
    final ArrayList<String> rangeNames;

    /** Available modes. */
    final ArrayList<String> modeNames;

    /** Available states. */
    final ArrayList<String> stateNames;

    /** Rate. */
    TextField rate;

    /** Ratio. */
    TextField ratio;

    /** Available types. */
    final ArrayList<String> typeNames;

    /** Available sources. */
    final ArrayList<String> sourceNames;

    /** Weight. */
    TextField weight;

    /** Score. */
    NumberField score;

    /** Size. */
    TextField size;

    /** Status. */
    CheckField enabled;

    /** Available kinds. */
    final ArrayList<String> kindNames;

    /** Active status. */
    CheckField active;

    /** Depth. */
    ComboField depth;

    /** Width. */
    TextField width;

    /** Height. */
    TextField height;

    /** Offset. */
    NumberField offset;

    /** Limit. */
    NumberField limit;

    /** Spec. */
    NumberField2 spec;

    /** Verification status. */
    CheckField verified;

    /** Available names. */
    final ArrayList<String> aliasNames;

    /** Level. */
    ComboField level;

    /** Margin. */
    NumberField margin;

    /** Padding. */
    NumberField padding;

    /** Available labels. */
    final ArrayList<String> labelNames;

    /** Quality. */
    ComboField quality;

    /** Priority. */
    ComboField priority;

    /** Fallback names. */
    final ArrayList<String> fallbackNames;

    /** Maximum length. */
    final int maxLength;

    /** Decoded string table. */
    private static final String[] STRINGS;

    // Decodes the string table from its encoded chunks.
    static {
        String[] decoded = new String[177];
        int next = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        decode: while (true) {
            int key = 34;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int round = -1;
            while (true) {
                int currentRound = round;
                int unusedRound = round;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int activeKey = key;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = activeKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitAgain = limit;
                            switch (currentRound) {
                                case 0:
                                    decoded[next++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break decode;
                                default:
                                    decoded[next++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0007';
                                    pos = -1;
                                    break;
                            }
                            key = 41;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            round = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = activeKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] targetRef = target;
                        int slot = targetIndex;
                        int slotKey = xorKey;
                        char original = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 10;
                                break;
                            case 1:
                                mask = 102;
                                break;
                            case 2:
                                mask = 16;
                                break;
                            case 3:
                                mask = 84;
                                break;
                            case 4:
                                mask = 69;
                                break;
                            case 5:
                                mask = 75;
                                break;
                            default:
                                mask = 29;
                                break;
                        }
                        targetRef[slot] = (char) (original ^ (slotKey ^ mask));
                        charIndex++;
                        if (activeKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = activeKey;
                        target = buffer;
                        targetIndex = activeKey;
                    }
                }
            }
        }
    }

    /**
     * Constructs the record.
     * @param context Application context
     * @throws ConfigException Invalid configuration detected
     */
    BaseRecord(final DataSource context) throws ConfigException {
        super(context);

        tag = STRINGS[110];

        final boolean flag = FieldPanel.getFlag();
        primaryNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[172],
            STRINGS[123],
            STRINGS[173],
            STRINGS[111],
            STRINGS[131],
            STRINGS[0],
            STRINGS[160],
            STRINGS[36],
            STRINGS[99],
            STRINGS[166],
            STRINGS[1],
            STRINGS[83],
            STRINGS[21],
            STRINGS[174],
            STRINGS[44]
        }));

        extraNames = new ArrayList<>();

        flagNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[155],
            STRINGS[112],
            STRINGS[60],
            STRINGS[73],
            STRINGS[59],
            STRINGS[74],
            STRINGS[168]
        }));

        optionNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[29],
            STRINGS[120],
            STRINGS[158],
            STRINGS[113],
            STRINGS[116],
            STRINGS[67],
            STRINGS[145],
            STRINGS[66],
            STRINGS[137],
            STRINGS[46],
            STRINGS[175],
            STRINGS[78],
            STRINGS[156],
            STRINGS[90],
            STRINGS[4]
        }));

        groupNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[53],
            STRINGS[13],
            STRINGS[24],
            STRINGS[169]
        }));

        tagNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[84],
            STRINGS[151],
            STRINGS[15]
        }));

        rangeNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[26],
            STRINGS[54],
            STRINGS[14]
        }));

        modeNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[29],
            STRINGS[88],
            STRINGS[117],
            STRINGS[119],
            STRINGS[49],
            STRINGS[161],
            STRINGS[62],
            STRINGS[48],
            STRINGS[31],
            STRINGS[58],
            STRINGS[157],
            STRINGS[127],
            STRINGS[95]
        }));

        stateNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[29],
            STRINGS[101],
            STRINGS[143],
            STRINGS[27],
            STRINGS[97],
            STRINGS[130],
            STRINGS[63],
            STRINGS[139],
            STRINGS[121],
            STRINGS[86],
            STRINGS[76],
            STRINGS[133],
            STRINGS[162],
            STRINGS[171],
            STRINGS[134],
            STRINGS[106]
        }));

        typeNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[29],
            STRINGS[8],
            STRINGS[25],
            STRINGS[75],
            STRINGS[18],
            STRINGS[55],
            STRINGS[150],
            STRINGS[126],
            STRINGS[41],
            STRINGS[68],
            STRINGS[16],
            STRINGS[50],
            STRINGS[35],
            STRINGS[92],
            STRINGS[102],
            STRINGS[132],
            STRINGS[22],
            STRINGS[135],
            STRINGS[5],
            STRINGS[153],
            STRINGS[105],
            STRINGS[45],
            STRINGS[70],
            STRINGS[148],
            STRINGS[6]
        }));

        sourceNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[29],
            STRINGS[42],
            STRINGS[30],
            STRINGS[146],
            STRINGS[176],
            STRINGS[82],
            STRINGS[100],
            STRINGS[69],
            STRINGS[56],
            STRINGS[118],
            STRINGS[2],
            STRINGS[9],
            STRINGS[159]
        }));

        kindNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[29],
            STRINGS[141],
            STRINGS[98],
            STRINGS[71],
            STRINGS[37],
            STRINGS[72],
            STRINGS[19],
            STRINGS[43],
            STRINGS[91],
            STRINGS[65],
            STRINGS[3],
            STRINGS[52],
            STRINGS[51],
            STRINGS[138],
            STRINGS[114],
            STRINGS[128],
            STRINGS[144]
        }));

        aliasNames = new ArrayList<>(List.of(""));

        labelNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[29],
            STRINGS[147],
            STRINGS[170],
            STRINGS[79],
            STRINGS[142],
            STRINGS[28],
            STRINGS[23],
            STRINGS[129],
            STRINGS[107],
            STRINGS[149],
            STRINGS[103],
            STRINGS[164],
            STRINGS[11],
            STRINGS[104]
        }));

        fallbackNames = new ArrayList<>(Arrays.asList(new String[] {
            STRINGS[94],
            STRINGS[40],
            STRINGS[163],
            STRINGS[89],
            STRINGS[125],
            STRINGS[122],
            STRINGS[33],
            STRINGS[57],
            STRINGS[32]
        }));

        maxLength = 15;

        extraNames.addAll(context.getCurrent().getList(STRINGS[124]));
        aliasNames.addAll(context.getCurrent().getList(STRINGS[93]));

        initialize(true);

        if (!flag) {
            Counter.set(Counter.get() + 1);
        }
    }

    /**
     * Writes the set fields into the given object.
     * @param object Object
     * @return false if a validated field is invalid
     */
    @Override
    protected boolean fillObject(final TObject object) {
        if (hasValue(code)) {
            if (!isValid(code)) {
                return false;
            }

            object.put(STRINGS[20], code.getValue());
        }

        if (hasValue(label)) {
            if (!isValid(label)) {
                return false;
            }

            object.put(STRINGS[81], label.getValue());
        }

        if (hasValue(note)) {
            if (!isValid(note)) {
                return false;
            }

            object.put(STRINGS[109], note.getValue());
        }

        if (hasValue(depth)) {
            object.put(STRINGS[12], depth.getValue());
        }

        if (hasValue(height)) {
            object.put(STRINGS[85], height.getValue());
        }

        if (isValid(offset)) {
            object.put(STRINGS[154], offset.getValue());
        }

        if (isValid(limit)) {
            object.put(STRINGS[108], limit.getValue());
        }

        if (isValid(spec)) {
            object.put(STRINGS[80], spec.getText());
        }

        if (hasValue(active)) {
            object.put(STRINGS[165], active.getValue(Choice.YES_NO));
        }

        if (hasValue(count)) {
            object.put(STRINGS[38], count.getValue());
        }

        if (hasValue(size)) {
            object.put(STRINGS[87], size.getValue());
        }

        if (hasValue(enabled)) {
            object.put(STRINGS[140], enabled.getValue(Choice.YES_NO));
        }

        if (hasValue(width)) {
            object.put(STRINGS[39], width.getValue());
        }

        if (hasValue(verified) && verified.isChecked()) {
            object.put(STRINGS[64], STRINGS[96]);
        }

        if (hasValue(weight)) {
            object.put(STRINGS[115], weight.getValue());
        }

        if (hasValue(rate)) {
            object.put(STRINGS[47], rate.getValue());
        }

        if (hasValue(amount)) {
            object.put(STRINGS[7], amount.getValue());
        }

        if (hasValue(total)) {
            object.put(STRINGS[77], total.getValue());
        }

        if (hasValue(level)) {
            if (!isValid(level)) {
                return false;
            }

            object.put(STRINGS[34], level.getValue());
        }

        if (isValid(score)) {
            object.put(STRINGS[17], score.getValue());
        }

        if (isValid(margin)) {
            object.put(STRINGS[10], margin.getValue());
        }

        if (isValid(padding)) {
            object.put(STRINGS[152], padding.getValue());
        }

        if (hasValue(ratio)) {
            object.put(STRINGS[136], ratio.getValue());
        }

        if (hasValue(quality)) {
            object.put(STRINGS[167], quality.getValue());
        }

        if (hasValue(priority)) {
            object.put(STRINGS[61], priority.getValue());
        }

        return true;
    }
}
