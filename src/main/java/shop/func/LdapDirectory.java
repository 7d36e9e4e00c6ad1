package shop.func;

import app.AppLogger;

import java.util.Properties;
import java.util.logging.Level;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import tobject.TObject;
import tobject.TResult;

public class LdapDirectory {

    private DirContext context                = null;
    private boolean    connected              = false;
    private TResult    searchData;
    public  String     foundValue             = "";
    public  String     displayName            = "";
    private String     domain;
    private String     user;
    private String     password;

    /* strings, stored XOR-encoded in two blocks with different keys and decoded at class load */
    private static final String[] strings;

    static {
        String[] decoded = new String[55];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char segmentLength = '\u0002';
        int offset = -1;
        int key = 9;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 38;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            // each further segment is preceded by its length
            if ((offset += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\u0006';
            offset = -1;
            key = 79;
            secondBlock = true;
        }
        strings = decoded;
    }

    public LdapDirectory(String username, String password) {
        if (username.isBlank() || password.isBlank()) {
            return;
        }
        this.user     = username;
        this.password = password;
        if (!connect(buildPrimaryProperties())) {
            connect(buildSecondaryProperties());
        }
    }

    private Properties buildPrimaryProperties() {
        AppLogger.LOGGER_MAIN.write(Level.INFO, strings[52]);
        Properties env = new Properties();
        domain = user.split("")[1];
        env.put(strings[45], strings[37]);
        env.put(strings[38], strings[43] + domain);
        env.put(strings[13], user.split("")[0] + "" + domain);
        env.put(strings[40], password);
        env.put(strings[50], strings[6]);
        return env;
    }

    private Properties buildSecondaryProperties() {
        AppLogger.LOGGER_MAIN.write(Level.INFO, strings[54]);
        Properties env = new Properties();
        domain = user.split("")[1];
        env.put(strings[22], strings[10]);
        env.put(strings[2], strings[1] + domain);
        env.put(strings[33], user.split("")[0] + "" + domain);
        env.put(strings[14], password);
        env.put(strings[41], strings[24]);
        env.put(strings[8], strings[11]);
        return env;
    }

    private boolean connect(Properties env) {
        try {
            context    = new InitialDirContext(env);
            connected  = true;
        } catch (NamingException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[46] + e.getMessage());
            connected = false;
        }
        return connected;
    }

    public boolean verify(String host, TResult data) {
        if (!connected) {
            return false;
        }
        searchData = data.clone();
        connected = findMatch(host);
        return connected;
    }

    private static boolean hasEmptyValue(TObject d) {
        return d.getBool(strings[9]);
    }

    private boolean findMatch(String host) {
        try {
            if (!host.contains("")) {
                return false;
            }
            SearchControls controls = new SearchControls();
            controls.setReturningAttributes(new String[]{strings[17], strings[5]});
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String id   = host.split("")[0];
            String filter = strings[39] + escapeFilterValue(id) + strings[7];
            NamingEnumeration results = context.search(
                    toSearchBase(host.split("")[1]), filter, controls);

            while (results.hasMore()) {
                Attributes attrs = ((SearchResult) results.next()).getAttributes();
                displayName = getAttributeValue(attrs, strings[5]);
                NamingEnumeration vals = attrs.get(strings[48]).getAll();
                while (vals.hasMore()) {
                    String[] parts = String.valueOf(vals.next()).split("");
                    for (String part : parts) {
                        String[] kv = part.split("");
                        if (searchData.hasValue(strings[16], kv[1])) {
                            foundValue = kv[1];
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING,
                    strings[44] + e.getMessage());
            return false;
        }
    }

    private String toSearchBase(String d) {
        StringBuilder sb = new StringBuilder();
        for (String part : d.split(strings[23])) {
            sb.append(strings[42]).append(part).append("");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /* escapes the characters with special meaning in an LDAP search filter value */
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char ch : value.toCharArray()) {
            switch (ch) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }
        return sb.toString();
    }

    public TResult searchUsers(String query) {
        try {
            SearchControls controls = new SearchControls();
            controls.setReturningAttributes(new String[]{strings[3], strings[35]});
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration res = context.search(
                    toSearchBase(domain), strings[27] + escapeFilterValue(query) + strings[47], controls);

            TResult out = new TResult();
            while (res.hasMore()) {
                Attributes a = ((SearchResult) res.next()).getAttributes();
                out.add(new TObject()
                        .put(strings[0],  getAttributeValue(a, strings[32]))
                        .put(strings[25], getAttributeValue(a, strings[20])));
            }
            return out;
        } catch (NamingException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING,
                    strings[18] + e.getMessage());
            return TResult.EMPTY;
        }
    }

    public TResult searchGroups(String query) {
        try {
            SearchControls controls = new SearchControls();
            controls.setReturningAttributes(new String[]{strings[19], strings[36]});
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration res = context.search(
                    toSearchBase(domain), strings[21] + escapeFilterValue(query) + strings[51], controls);

            TResult out = new TResult();
            while (res.hasMore()) {
                Attributes a = ((SearchResult) res.next()).getAttributes();
                out.add(new TObject()
                        .put(strings[29], getAttributeValue(a, strings[5]))
                        .put(strings[20], getAttributeValue(a, strings[30])));
            }
            return out;
        } catch (NamingException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING,
                    strings[34] + e.getMessage());
            return TResult.EMPTY;
        }
    }

    public TResult getMembers(String dn) {
        try {
            SearchControls controls = new SearchControls();
            controls.setReturningAttributes(new String[]{strings[12]});
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration res = context.search(
                    toSearchBase(domain), strings[49] + escapeFilterValue(dn) + strings[26], controls);

            TResult out = new TResult();
            while (res.hasMore()) {
                Attribute attr = ((SearchResult) res.next()).getAttributes().get(strings[53]);
                if (attr != null) {
                    NamingEnumeration vals = attr.getAll();
                    while (vals.hasMore()) {
                        out.add(lookupMember(String.valueOf(vals.next())));
                    }
                }
            }
            return out;
        } catch (NamingException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING,
                    strings[15] + e.getMessage());
            return TResult.EMPTY;
        }
    }

    private String getAttributeValue(Attributes attrs, String attrName) {
        Attribute attr = attrs.get(attrName);
        if (attr == null) {
            return "";
        }
        String[] parts = String.valueOf(attr).split("");
        return parts.length > 1 ? parts[1] : String.valueOf(attr);
    }

    private TObject lookupMember(String dn) {
        try {
            SearchControls controls = new SearchControls();
            controls.setReturningAttributes(
                    new String[]{strings[5], strings[30], strings[31]});
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration res = context.search(dn, strings[4], controls);

            TObject out = new TObject();
            while (res.hasMore()) {
                Attributes a = ((SearchResult) res.next()).getAttributes();
                out.put(strings[29],   getAttributeValue(a, strings[5]));
                out.put(strings[20],   getAttributeValue(a, strings[31]));
            }
            return out;
        } catch (NamingException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING,
                    strings[28] + e.getMessage());
            return TObject.EMPTY;
        }
    }

    public boolean isConnected() {
        return connected;
    }
}
