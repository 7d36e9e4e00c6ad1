package app;

/** Where a user's password is checked; the code is what the user records store. */
public enum AccountType {
    NONE(0), LOCALUSER(1), LDAPUSER(2), LDAPGROUP(3), TSMUSER(4);

    private final int code;

    AccountType(int code) {
        this.code = code;
    }

    public static AccountType fromCode(int code) {
        for (AccountType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NONE;
    }
}
