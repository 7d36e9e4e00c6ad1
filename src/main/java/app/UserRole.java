package app;

/** What a user may do; the code is what the user records store. */
public enum UserRole {
    CLIENT(0), SYSTEMADMIN(1), SPADMIN(2);

    private final int code;

    UserRole(int code) {
        this.code = code;
    }

    public static UserRole fromId(int code) {
        for (UserRole role : values()) {
            if (role.code == code) {
                return role;
            }
        }
        return CLIENT;
    }

    public static int getCode(UserRole role) {
        return role.code;
    }
}
