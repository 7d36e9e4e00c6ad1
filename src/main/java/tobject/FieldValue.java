package tobject;

/** One entry of a TObject: its text value, caption and type, or a nested object. */
public final class FieldValue {
    public final String key;
    public final String value;
    public final String display;
    public final ValueType type;
    public final Object object;

    public FieldValue(Object object, ValueType type) {
        this("", object == null ? null : "", "", type, object);
    }

    public FieldValue(String key, String value, String display, ValueType type) {
        this(key, value, display, type, null);
    }

    private FieldValue(String key, String value, String display, ValueType type, Object object) {
        this.key = key;
        this.value = value;
        this.display = display;
        this.type = type;
        this.object = object;
    }

    public static FieldValue copy(FieldValue v) {
        if (v.object instanceof TObject) {
            return new FieldValue(((TObject) v.object).clone(), v.type);
        }
        if (v.object instanceof TResult) {
            return new FieldValue(((TResult) v.object).clone(), v.type);
        }
        return new FieldValue(v.key, v.value, v.display, v.type, v.object);
    }

    /** The caption of a key: the key itself, as no caption table is kept. */
    public static String display(String key) {
        return key;
    }

    public boolean isNull() {
        return value == null && object == null;
    }
}
