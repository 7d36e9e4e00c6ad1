package rest;

import app.AppLogger;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import shop.func.MyCache;

import tobject.TObject;
import tobject.TResult;

/** The REST interface of a vCenter server; each list it reads is kept in MyCache for ten minutes. */
public class RestVMware {
    private static final int CACHE_SECONDS = 600;
    private static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)");
    private static final Pattern ITEM = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final String host;
    private final String user;
    private final String password;
    private final HttpClient client;
    private String sessionId;

    public RestVMware(String host, String user, String password) throws NoSuchAlgorithmException, KeyManagementException {
        this.host = host;
        this.user = user;
        this.password = password;
        // the server's certificate is checked against the JVM's trust store (javax.net.ssl.trustStore)
        SSLContext ssl = SSLContext.getDefault();
        client = HttpClient.newBuilder().sslContext(ssl).connectTimeout(Duration.ofSeconds(10)).build();
    }

    /** Logs in; true when the server gave a session id. */
    public boolean getSessionID() {
        String auth = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        String body = send(HttpRequest.newBuilder(uri("/rest/com/vmware/cis/session"))
                .header("Authorization", "Basic " + auth).POST(HttpRequest.BodyPublishers.noBody()));
        Matcher m = Pattern.compile("\"value\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        sessionId = m.find() ? m.group(1) : null;
        return sessionId != null;
    }

    public TResult getFolders(boolean cached) {
        return list("/rest/vcenter/folder", "folders", cached);
    }

    public TResult getVMSAll(boolean cached) {
        return list("/rest/vcenter/vm", "vms", cached);
    }

    /** The tag categories; the server lists only their ids. */
    public TResult getListCategories(boolean cached) {
        return list("/rest/com/vmware/cis/tagging/category", "categories", cached);
    }

    /** A list of flat objects, or of ids, from the cache when asked and still fresh, else from the server. */
    private TResult list(String path, String name, boolean cached) {
        String key = cacheKey(name);
        TResult hit = cached ? MyCache.getFromCache(key, AppLogger.LOGGER_REST, true) : null;
        if (hit != null) {
            return hit;
        }
        TResult result = new TResult();
        String data = value(get(path));
        Matcher objects = OBJECT.matcher(data);
        while (objects.find()) {
            TObject row = new TObject();
            Matcher fields = FIELD.matcher(objects.group(1));
            while (fields.find()) {
                row.put(fields.group(1), fields.group(3) != null ? fields.group(3) : fields.group(2));
            }
            result.add(row);
        }
        if (result.first() == TObject.EMPTY) {
            Matcher ids = ITEM.matcher(data);
            while (ids.find()) {
                result.add(new TObject().put("ID", ids.group(1)));
            }
        }
        return MyCache.setToCache(key, CACHE_SECONDS, result);
    }

    private String cacheKey(String name) {
        return "vmware/" + host + "/" + name;
    }

    /** The part of an answer after "value":, where the server puts its data. */
    private static String value(String body) {
        int at = body.indexOf("\"value\"");
        return at < 0 ? "" : body.substring(at + 7);
    }

    private String get(String path) {
        return send(HttpRequest.newBuilder(uri(path)).header("vmware-api-session-id", String.valueOf(sessionId)).GET());
    }

    private URI uri(String path) {
        return URI.create("https://" + host + path);
    }

    private String send(HttpRequest.Builder request) {
        try {
            HttpResponse<String> response = client.send(request.timeout(Duration.ofSeconds(30)).build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 != 2) {
                AppLogger.LOGGER_REST.write(Level.WARNING, host + ": HTTP " + response.statusCode() + " " + response.uri().getPath());
                return "";
            }
            return response.body();
        } catch (Exception e) {
            AppLogger.LOGGER_REST.write(Level.WARNING, host + ": " + e.getMessage());
            return "";
        }
    }

    /** The tags, each with the fields the server gives for it (id, name, category_id, description). */
    public TResult getTagsAll() {
        TResult tags = new TResult();
        for (TObject id : list("/rest/com/vmware/cis/tagging/tag", "tags", true)) {
            TObject tag = new TObject();
            Matcher fields = FIELD.matcher(value(get("/rest/com/vmware/cis/tagging/tag/id:" + id.get("ID"))));
            while (fields.find()) {
                tag.put(fields.group(1), fields.group(3) != null ? fields.group(3) : fields.group(2));
            }
            tags.add(tag);
        }
        return tags;
    }

    /** The objects (id, type) that carry any of the tags. */
    public TResult getAssocTagObjects(List<String> tagIds) {
        StringBuilder body = new StringBuilder("{\"tag_ids\":[");
        for (String tagId : tagIds) {
            body.append(body.charAt(body.length() - 1) == '[' ? "" : ",").append('"').append(tagId.replace("\"", "\\\"")).append('"');
        }
        body.append("]}");
        String data = value(send(HttpRequest.newBuilder(uri("/rest/com/vmware/cis/tagging/tag-association?~action=list-attached-objects-on-tags"))
                .header("vmware-api-session-id", String.valueOf(sessionId)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))));
        TResult objects = new TResult();
        Matcher matches = OBJECT.matcher(data);
        while (matches.find()) {
            TObject object = new TObject();
            Matcher fields = FIELD.matcher(matches.group(1));
            while (fields.find()) {
                object.put(fields.group(1), fields.group(3) != null ? fields.group(3) : fields.group(2));
            }
            objects.add(object);
        }
        return objects;
    }
}
