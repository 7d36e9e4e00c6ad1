package shop.func;

import app.AppLogger;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import tobject.TObject;
import tobject.TResult;

/**
 * In-memory query-response cache with a per-entry TTL.
 *
 * Usage:
 *   // store a batch result
 *   MyCache.setToCache(key, ttlSeconds, tResult);
 *
 *   // store a single-object result
 *   MyCache.setToCache(key, ttlSeconds, tObject);
 *
 *   // retrieve; null when the cache is disabled, the key is missing or the entry expired
 *   TResult hit = MyCache.getFromCache(key, AppLogger.LOGGER_MAIN, enabled);
 *   if (hit != null) { ... }
 */
public class MyCache {

    private static final LinkedHashMap<String, TResult> CACHE;

    /* key strings, stored XOR-encoded and decoded at class load */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u0007';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (52 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            // each further segment is preceded by its length
            if ((offset += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        STRINGS = decoded;
        CACHE = new LinkedHashMap<>();
    }

    private static boolean isExpired(TResult data) {
        long ageMs = Instant.now().toEpochMilli() -
                data.getCreated().toEpochMilli();
        long ttlSec = data.getInt(STRINGS[2]);
        return ageMs > ttlSec * 1000L;
    }

    public static TResult setToCache(String skey, int timeoutSeconds, TResult data) {
        TResult clone = data.clone();
        clone.setInt(STRINGS[0], timeoutSeconds);
        CACHE.put(skey, clone);
        return clone;
    }

    public static TObject setToCache(String skey, int timeoutSeconds, TObject object) {
        TResult data = new TResult();
        data.add(object.clone());
        data.setInt(STRINGS[2], timeoutSeconds);
        CACHE.put(skey, data);
        return object;
    }

    public static TResult lookup(String skey, AppLogger l, boolean logHit, boolean enabled) {
        if (!enabled) {
            return null;
        }
        TResult hit = null;
        if (CACHE.containsKey(skey)) {
            TResult candidate = CACHE.get(skey);
            if (!isExpired(candidate)) {
                hit = candidate;
                if (logHit) {
                    l.write(Level.INFO, skey + STRINGS[1]);
                }
            }
        }
        return (hit == null) ? null : hit.clone();
    }

    public static TResult getFromCache(String skey, AppLogger l, boolean enabled) {
        return lookup(skey, l, true, enabled);
    }

    public static void clearCache(String skey) {
        CACHE.remove(skey);
    }
}
