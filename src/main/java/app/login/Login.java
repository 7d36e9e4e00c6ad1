/*
 * Authenticates a trimmed user name and password by trying, in order, a directory check for each
 * of three roles, then the stored user record's flag, account type and password, and finally the
 * pending job list. authenticate() must run first: it loads userRecord, which checkLocalLogin and
 * loginTsmUser read. The adminVerified flag, set by loginWithRole, decides whether the later role
 * attempts run. Each success stores a record in UserSession. Most failures leave a reason in the
 * public message field.
 */
package app.login;

import app.AccountType;
import app.AppBootstrap;
import app.AppLogger;
import app.AppState;
import app.UserRole;

import java.util.logging.Level;

import org.eclipse.rap.rwt.RWT;

import shop.func.LdapDirectory;
import shop.func.PasswordChecker;

import tobject.TObject;
import tobject.TResult;

import unnamed.ConfigException;
import unnamed.DataSource;

public class Login {

    private final String userName;
    private final String password;
    /**
     * Public so callers can read the reason after authenticate() returns false. Blank input
     * returns false and leaves it empty.
     */
    public String message = "";
    private AccountType userType = AccountType.NONE;
    private UserRole userRole = UserRole.CLIENT;
    private TObject userRecord;
    /**
     * Set to true once the directory confirms a role, even if the user's own bind then fails.
     * While true, authenticate skips the remaining role attempts.
     */
    private boolean adminVerified = false;
    /**
     * Instance initializers run after the static block, so the table is filled by the time this is
     * read.
     */
    private final String defaultMessage = strings[6];

    private static final String[] strings;

    /**
     * Both values are trimmed here, so a null argument throws NullPointerException at
     * construction.
     */
    public Login(String username, String password) {
        this.userName = username.trim();
        this.password = password.trim();
    }

    public boolean authenticate() {
        if (userName.isEmpty() || password.isEmpty()) {
            return false;
        }
        // Loaded before the role checks. Later steps call isEmpty() on it without a null test.
        userRecord = AppBootstrap.appState.getUserRecord(userName);
        // Roles are tried from highest to lowest. For example, if SYSTEMADMIN verification
        // succeeds but the user bind fails, adminVerified stays true and both later role attempts
        // are skipped.
        if (loginWithRole(UserRole.SYSTEMADMIN)) {
            AppLogger.LOGGER_MAIN.write(Level.INFO, strings[5]);
            return true;
        }
        if (!adminVerified && loginWithRole(UserRole.SPADMIN)) {
            AppLogger.LOGGER_MAIN.write(Level.INFO, strings[29]);
            return true;
        }
        if (!adminVerified && loginWithRole(UserRole.CLIENT)) {
            AppLogger.LOGGER_MAIN.write(Level.INFO, strings[3]);
            return true;
        }
        // A user with no stored record who matched no directory role fails here.
        if (userRecord.isEmpty()) {
            message = strings[14];
            return false;
        }

        userRole = UserRole.fromId(userRecord.getInt(strings[30]));
        userType = AccountType.fromCode(userRecord.getInt(strings[4]));

        // A false value in this boolean field rejects the login before any password is checked.
        if (!userRecord.getBool(strings[26])) {
            message = strings[7];
            return false;
        }

        // Only these two roles use the stored credentials. Any other role, or a failed credential
        // check, falls through to loginTsmUser.
        if (userRole == UserRole.SYSTEMADMIN || userRole == UserRole.CLIENT) {
            if (userType == AccountType.LDAPUSER && checkLdapLogin()) {
                return true;
            }
            if (userType == AccountType.LOCALUSER && checkLocalLogin()) {
                return true;
            }
        }
        if (userRecord.isEmpty()) {
            return false;
        }
        return  loginTsmUser();
    }

    /**
     * Binds with the user's own name and password. On success it stores a freshly looked-up record
     * rather than the userRecord field. The log line reads the remote address from the current RWT
     * request.
     */
    private boolean checkLdapLogin() {
        final LdapDirectory directory = new LdapDirectory(userName, password);
        if (!directory.isConnected()) {
            message = strings[6];
            AppLogger.LOGGER_MAIN.write(Level.INFO, message + " " + userName + strings[22] + RWT.getRequest().getRemoteAddr());
            return false;
        }
        UserSession.getInstance().setUserInfo(AppBootstrap.appState.getUserRecord(userName));
        AppLogger.LOGGER_MAIN.write(Level.INFO, strings[9] + userName + strings[22] + RWT.getRequest().getRemoteAddr());
        return true;
    }

    /**
     * Returns false without touching adminVerified or message when either setting is empty.
     */
    private boolean loginWithRole(UserRole role) {
        final AppState state = AppBootstrap.appState;
        final String ldapServer = state.getSetting(strings[10], "");
        final String ldapBase

                = state.getSetting(strings[28]);
        if (ldapServer.isEmpty() || ldapBase.isEmpty()) {
            return false;
        }
        final LdapDirectory directory = new LdapDirectory(ldapServer, ldapBase);
        // The user must both connect and pass verify against the role's result. Otherwise
        // adminVerified is reset.
        if (!directory.isConnected() || !directory.verify(userName, state.getRoleResult(UserRole.getCode(role)))) {
            adminVerified = false;
            message = strings[6];
            return false;
        }
        adminVerified = true;
        final LdapDirectory userDir = new LdapDirectory(userName, password);
        if(!userDir.isConnected()) {
            return false;
        }
        // The lookup uses the directory's foundValue, not userName. An empty result is filled in
        // below so the session still gets a user record.
        final TObject ldapRecord = state.getUserRecord(directory.foundValue);
        if (ldapRecord.isEmpty()) {
            ldapRecord.put(strings[0], userName);
            ldapRecord.put(strings[13], directory.displayName);
            ldapRecord.put(strings[15], 2);
            ldapRecord.put(strings[25], UserRole.getCode(role));
        }
        UserSession.getInstance().setUserInfo(ldapRecord);
        AppLogger.LOGGER_MAIN.write(Level.INFO, strings[23] + userName + strings[8] + directory.foundValue + strings[22] + RWT.getRequest().getRemoteAddr());
        return true;
    }

    /**
     * Any exception thrown inside the try becomes the same failure message as a wrong password.
     */
    protected boolean checkLocalLogin() {
        try {
            if (PasswordChecker.matches(password, userRecord.get(strings[17]))) {
                UserSession.getInstance().setUserInfo(userRecord);
                AppLogger.LOGGER_MAIN.write(Level.INFO, strings[16] + userName + strings[22] + RWT.getRequest().getRemoteAddr());
                return true;
            }
            message = strings[6];
            return false;
        } catch (Exception e) {
            message = strings[6];
            return false;
        }
    }

    /**
     * Sets the role and type before knowing whether any job matches. It returns true only if at
     * least one pending job was saved with these credentials.
     */
    public boolean loginTsmUser() {
        String name = UserSession.getCurrentName();
        // This one user name, compared ignoring case, never authenticates through pending jobs.
        if (userName.equalsIgnoreCase(strings[2])) {
            return false;
        }
        userRole = UserRole.SPADMIN;
        userType = AccountType.TSMUSER;
        final TResult savedResult = new TResult();
        // The filter and loop work on the result of clone(), not on AppBootstrap.pendingJobs
        // directly.
        final TResult pendingJobs = AppBootstrap.pendingJobs.clone();
        pendingJobs.filter(obj -> obj.getInt(strings[1]) != 0);
        for (TObject object : pendingJobs) {
            final TObject pendingJob = object;
            try {
                final TResult requestResult = new DataSource(pendingJob).query();
                // When the job's query returns this user name, the password, the name and an
                // upper-cased copy of another field are written into the job. The job is saved,
                // and a clone of it is collected.
                if (requestResult.hasValue(strings[18], userName)) {
                    pendingJob.put(strings[12], password);
                    pendingJob.put(strings[21], userName);
                    pendingJob.put(strings[20], pendingJob.get(strings[24]).toUpperCase());
                    new DataSource(pendingJob).save(false, false);
                    savedResult.add(pendingJob.clone());
                }
            }
            catch (final ConfigException ignored) {}
            // When the session already has a current name, only the first pending job is tried.
            if (name != null) {
                break;
            }
        }
        if (!savedResult.isEmpty()) {
            UserSession.getInstance().setSavedResult(savedResult);
            if (userRecord.isEmpty()) {
                userRecord = new TObject();
                userRecord.put(strings[24], userName);
                userRecord.put(strings[11], userName);
                userRecord.put(strings[25], 1);
            }
            UserSession.getInstance().setUserInfo(userRecord);
        }
        // The message is set even on success when name is non-null. For example, if the first job
        // matches while a session name exists, the method returns true and still logs this
        // message.
        if (savedResult.isEmpty() || name != null) {
            message = strings[27];
            AppLogger.LOGGER_MAIN.write(Level.INFO, message + " " + userName + strings[22] + RWT.getRequest().getRemoteAddr());
            AppLogger.LOGGER_MAIN.write(Level.INFO, strings[19]);
        }
        return !savedResult.isEmpty();
    }

    static {
        // Decodes the packed string table: two runs of length-prefixed chunks, each run with its own key.
        final String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 5;
        int position = -1;
        int key = 47;
        boolean lastRun = false;
        while (true) {
            position++;
            // position starts at -1 and is incremented here, so the first chunk begins at 0. For a
            // first length of 5, the chunk covers 0 to 4, the length character for the next chunk
            // sits at 5, and the next chunk starts at 6.
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // The mask cycles through seven values by index within the chunk, restarting at
                // each new chunk.
                switch (index % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                // The compound XOR narrows back to char implicitly.
                chars[index] ^= key ^ mask;
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // When the current packed text runs out, the first run switches to the second source
            // with a new key and length. The second run's end stops the loop. count must stay
            // within the fixed array size of 31.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (lastRun) {
                break;
            } else {
                packed = "";
                packedLength = packed.length();
                chunkLength = 40;
                position = -1;
                key = 99;
                lastRun = true;
            }
        }
        strings = decoded;
    }
}
