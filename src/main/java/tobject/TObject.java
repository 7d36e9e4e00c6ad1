package tobject;

import app.AppLogger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.regex.Pattern;

import shop.Counter;

public final class TObject implements Cloneable, Iterable<Map.Entry<String, FieldValue>> {
    private final static int COUNTER_BASE_CODE = 48;
    private final LinkedHashMap<String, FieldValue> entries = new LinkedHashMap<>();

    private String uuid = UUID.randomUUID().toString();
    public final static TObject EMPTY = new TObject().freeze();

    private static final Pattern datePattern;
    private static final DecimalFormat decimalFormat;
    private static final DecimalFormatSymbols formatSymbols;

    private boolean readOnly = false;

    private TObject freeze() {
        readOnly = true;
        return this;
    }

    public static void print(TObject o, String key) {
        System.out.println(key + strings[12] + o.get(key) + strings[18] + o.getDisplay(key));
    }

    public static String dump(TObject o) {
        StringBuilder sb = new StringBuilder();
        o.entries.forEach((k, v) -> sb.append(k).append(strings[12]).append(v.value).append("\n"));
        return sb.toString();
    }

    private TObject logError(String v) {
        AppLogger.LOGGER_MAIN.write(Level.SEVERE,
                strings[25] + v + strings[0] + Thread.currentThread().getName());
        return this;
    }

    private static void logFormatError(String v, String k, String s) {
        AppLogger.LOGGER_MAIN.write(Level.SEVERE,
                strings[30] + v + strings[4] + k + strings[12] + s + strings[16] + Thread.currentThread().getName());
    }

    private static boolean isDate(String value) {
        if (value == null || value.length() < 19 || value.length() > 26) {
            return false;
        } else {
            return datePattern.matcher(value).find();
        }
    }

    public String getUuid() {
        return uuid;
    }

    private void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public TObject clone() {
        TObject o = new TObject();
        entries.forEach((k, v) -> o.entries.put(k, FieldValue.copy(v)));
        o.setUuid(getUuid());
        return o;
    }

    public String digest() {
        try {
            var digest = MessageDigest.getInstance(strings[27]);
            entries.forEach((k, v) -> digest.update(v.value.getBytes()));

            return String.format(strings[1], new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException ignored) {
        }

        return "";
    }

    public boolean equalsAny(String key, String... alternatives) {
        return Arrays.stream(alternatives)
                .anyMatch(v -> get(key).equalsIgnoreCase(v));
    }

    public boolean equalsAny(String key, List<String> alternatives) {
        return alternatives.stream()
                .anyMatch(v -> get(key).equalsIgnoreCase(v));
    }

    public boolean containsAny(String key, String... substrings) {
        return Arrays.stream(substrings)
                .anyMatch(v -> get(key).toLowerCase().contains(v.toLowerCase()));
    }

    public boolean containsAny(String key, List<String> substrings) {
        return substrings.stream()
                .anyMatch(v -> get(key).toLowerCase().contains(v.toLowerCase()));
    }

    public ValueType getType(String key) {
        return entries.get(key.toUpperCase()).type;
    }

    public TObject putObject(String key, Object value) {
        if (readOnly) {
            return logError(strings[28] + key);
        }

        entries.put(key.toUpperCase(), new FieldValue(value, ValueType.OBJECT));
        return this;
    }

    public TObject putPair(String key, String value) {
        if (readOnly) {
            return logError(strings[22] + key);
        }

        return putValue(strings[13], key, "")
                .putValue(strings[6], value, "");
    }

    public TObject putNumbered(Integer n, String value) {
        if (readOnly) {
            return logError(strings[21] + n);
        }

        return putValue(strings[3], n, "")
                .putValue(strings[2], value, "");
    }

    public TObject put(String key, Object v) {
        return putValue(key, v, "");
    }

    public TObject putValue(String key, Object v0, String display) {
        if (readOnly) {
            return logError(strings[9] + key);
        }

        String value = null;
        String k = key.toUpperCase().trim();

        ValueType t = ValueType.STRING;
        boolean s = false;

        // a null value is stored as null, any other value starts out empty
        if (v0 != null) {
            value = "";
        }

        if (v0 instanceof String) {
            value = (String) v0;
        }

        if (v0 instanceof Long) {
            t = ValueType.LONG;
            value = Long.toString((Long) v0);
            s = true;
        }

        if (v0 instanceof Integer) {
            t = ValueType.INT;
            value = Integer.toString((Integer) v0);
            s = true;
        }

        if (v0 instanceof Double) {
            t = ValueType.DOUBLE;
            value = Double.toString((Double) v0);
            s = true;
        }

        if (v0 instanceof Boolean) {
            t = ValueType.BOOL;
            value = (Boolean) v0 ? strings[15] : strings[5];
            s = true;
        }

        if (s) {
            entries.put(k, new FieldValue(k, value, display, t));
            return this;
        }

        if (v0 instanceof TObject) {
            entries.put(k, new FieldValue(((TObject) v0).clone(), ValueType.TOBJECT));
            return this;
        }

        if (v0 instanceof TResult) {
            entries.put(k, new FieldValue(((TResult) v0).clone(), ValueType.TRESULT));
            return this;
        }

        if (isDate(value)) {
            t = ValueType.DATE;
            value = value.substring(0, 19);
        }

        entries.put(k, new FieldValue(k, value, display, t));
        return this;
    }

    public void prepend(String key, String value) {
        int counter = getCounter();

        LinkedHashMap<String, FieldValue> copy = (LinkedHashMap<String, FieldValue>) entries.clone();

        entries.clear();
        entries.put(key.toUpperCase(), new FieldValue(key.toUpperCase(), value, "", ValueType.STRING));
        entries.putAll(copy);

        if (counter != 0) {
            Counter.set(Counter.get() + 1);
        }
    }

    public TObject remove(String key) {
        if (readOnly) {
            logError(strings[31] + key);
            return this;
        }

        entries.remove(key.toUpperCase());
        return this;
    }

    public boolean containsKey(String key) {
        return entries.containsKey(key.toUpperCase());
    }

    public boolean isEmptyValue(String key) {
        String k = key.toUpperCase();

        if (!entries.containsKey(k) || get(k) == null) {
            return true;
        }

        if (get(k).isEmpty()) {
            return true;
        }

        return false;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public boolean isNull(String key) {
        if (!containsKey(key) || entries.get(key.toUpperCase()).isNull() || get(key).equalsIgnoreCase(strings[19])) {
            return true;
        }

        return false;
    }

    public Object getObject(String key) {
        try {
            return entries.get(key.toUpperCase()).object;
        } catch (NullPointerException e) {
            return EMPTY;
        }
    }

    public TResult getResult(String key) {
        try {
            return (TResult) entries.get(key.toUpperCase()).object;
        } catch (NullPointerException e) {
            return TResult.EMPTY;
        }
    }

    public String get(String key) {
        return getIfPresent(key, "");
    }

    public String getSpaced(String key) {
        return getIfPresent(key, "").replaceAll("", strings[23]);
    }

    public String getText(String key) {
        return ""
                + get(key)
                + "";
    }

    public String getOrDefault(String key, String defaultValue) {
        if (isEmptyValue(key)) {
            return defaultValue;
        }

        if (get(key).isEmpty()) {
            return defaultValue;
        }

        return get(key);
    }

    public String getOrEmpty(String key) {
        return getOrDefault(key, "");
    }

    public String getIfPresent(String key, String defaultValue) {
        return containsKey(key) ? entries.get(key.toUpperCase()).value : defaultValue;
    }

    public int getInt(String key) {
        return parseInt(key, 0);
    }

    public int parseInt(String key, int defaultValue) {
        String value = "";

        try {
            value = get(key);
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            logFormatError(strings[8], key, value);
        }

        return defaultValue;
    }

    public Long getMillis(String key) {
        return parseMillis(key, strings[7]);
    }

    public Long parseMillis(String key, String fromFormat) {
        return parseDateTime(key, fromFormat)
                .atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

    public LocalDateTime getDateTime(String key) {
        return LocalDateTime.parse(
                get(key),
                DateTimeFormatter.ofPattern(strings[11])
        );
    }

    public LocalDateTime parseDateTime(String key, String pattern) {
        return LocalDateTime.parse(
                get(key),
                DateTimeFormatter.ofPattern(pattern)
        );
    }

    public Double getRounded(String key, int decimals) {
        return BigDecimal.valueOf(1.0 * getDoubleOr(key, 0.0))
                .setScale(decimals, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public Double getDouble(String key) {
        return getDoubleOr(key, 0.0);
    }

    public Double getDoubleOr(String key, Double defaultValue) {
        String value = "";

        try {
            value = get(key);

            value = value
                    .replace(',', '.')
                    .replaceAll(strings[29], "");

            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            logFormatError(strings[14], key, value);
        }

        return defaultValue;
    }

    public String getFormatted(String key) {
        return getFormattedOr(key, "");
    }

    public String getFormattedOr(String key, String defaultValue) {
        if (isEmptyValue(key)) {
            return defaultValue;
        }

        try {
            // one format for all sessions, so one thread at a time
            synchronized (decimalFormat) {
                formatSymbols.setGroupingSeparator(' ');
                decimalFormat.setDecimalFormatSymbols(formatSymbols);

                return decimalFormat.format(getLongOr(key, 0L));
            }
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public String getFormattedDoubleOr(String key, String defaultValue) {
        if (isEmptyValue(key)) {
            return defaultValue;
        }

        try {
            double value = getDouble(key);

            synchronized (decimalFormat) {
                formatSymbols.setGroupingSeparator(' ');
                decimalFormat.setDecimalFormatSymbols(formatSymbols);

                return decimalFormat.format((long) value);
            }
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    public Long getLong(String key) {
        return getLongOr(key, 0L);
    }

    public Long getLongOr(String key, Long defaultValue) {
        String value = "";

        try {
            value = get(key);
            return Long.parseLong(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            logFormatError(strings[33], key, value);
        }

        return defaultValue;
    }

    public boolean getBool(String key) {
        if (!containsKey(key) || get(key) == null) {
            return false;
        }

        String v = get(key).toUpperCase();

        if (v.equalsIgnoreCase(strings[20])) {
            return true;
        }

        if (v.equals("")) {
            return true;
        }

        if (v.equalsIgnoreCase(strings[10])) {
            return true;
        }

        if (v.equalsIgnoreCase(strings[32])) {
            return true;
        }

        if (v.equalsIgnoreCase(strings[24])) {
            return true;
        }

        return false;
    }

    public String getDisplay(String key) {
        return FieldValue.display(key);
    }

    public int size() {
        return entries.size();
    }

    @Override
    public Iterator<Map.Entry<String, FieldValue>> iterator() {
        return entries.entrySet().iterator();
    }

    private static int counter = 0;
    private static final String[] strings = new String[34];

    public static void setCounter(int count) {
        counter = count;
    }

    public static int getCounter() {
        return counter;
    }

    public static int getCounterCode() {
        return getCounter() == 0 ? COUNTER_BASE_CODE : 0;
    }

    // Decodes the string table: two packed segments of length-prefixed, XOR-masked strings.
    static {
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int key = 86;
        boolean lastPart = false;
        int pos = -1;

        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;

            do {
                chars[index] = (char) (chars[index] ^ (key ^ switch (index % 7) {
                    case 0 -> 49;
                    case 1 -> 124;
                    case 2 -> 119;
                    case 3 -> 92;
                    case 4 -> 84;
                    case 5 -> 114;
                    default -> 107;
                }));

                index++;
            } while (index < chars.length);

            strings[count++] = new String(chars).intern();

            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }

            if (lastPart) {
                break;
            }

            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            pos = -1;
            key = 32;
            lastPart = true;
        }

        datePattern = Pattern.compile(strings[26]);

        decimalFormat = new DecimalFormat(strings[17]);
        formatSymbols = decimalFormat.getDecimalFormatSymbols();
    }

    /** A value with each ${KEY} marker replaced by this object's value of KEY. */
    public String expand(String key, String value) {
        String text = value;
        for (Map.Entry<String, FieldValue> entry : this) {
            if (!entry.getKey().equals(key)) {
                text = text.replace("${" + entry.getKey() + "}", get(entry.getKey()));
            }
        }
        return text;
    }

    /** The comma-separated items of a key's value. */
    public java.util.ArrayList<String> getList(String key) {
        return new java.util.ArrayList<>(shop.func.MyShop.toList(get(key)));
    }

    /** Whether the key's value is one of the values. */
    public boolean isAnyOf(String key, String[] values) {
        return java.util.Arrays.asList(values).contains(get(key));
    }
}
