package tobject;

/** The kind of value a TObject entry holds. */
public enum ValueType {
    OBJECT, STRING, LONG, INT, DOUBLE, BOOL, TOBJECT, TRESULT, DATE
}
