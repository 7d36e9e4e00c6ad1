package shop;

import app.AppBootstrap;
import app.AppLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptExecutor;
import org.eclipse.rap.rwt.service.ServiceHandler;

public class DownloadService implements ServiceHandler {
    private final LinkedHashMap<String, String> fileNames = new LinkedHashMap<>();
    private final String baseDir = strings[12];
    private static final LinkedHashMap<Long, String> pendingUrls;
    private static final SecureRandom KEYS = new SecureRandom();
    private static final String[] strings;

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Slot[] slots = Tracker.getSlots();
        String key = request.getParameter(strings[15]);
        File file = null;
        if (request.getParameter(strings[0]).equalsIgnoreCase(strings[1])) {
            String encoded;
            synchronized (pendingUrls) {
                encoded = pendingUrls.get(Long.parseLong(key));
            }
            if (encoded == null) {
                return;
            }
            file = new File(strings[5] + AppBootstrap.userHome + strings[13] + AppBootstrap.userHome + encoded);
        }
        // without any slots the registered file name lookup is used instead
        if (file == null || slots == null) {
            if (!fileNames.containsKey(key)) {
                return;
            }
            String fileName = fileNames.get(key);
            file = new File(strings[14] + AppBootstrap.userHome + fileName);
        }
        if (!file.exists()) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[10]);
            return;
        }
        byte[] content = Files.readAllBytes(Paths.get(file.getPath()));
        response.setContentType(strings[6]);
        response.setContentLength(content.length);
        response.setHeader(strings[4], strings[2] + file.getName() + "");
        response.getOutputStream().write(content);
    }

    public static String createUrl(String url) {
        Long key = KEYS.nextLong();
        synchronized (pendingUrls) {
            if (pendingUrls.size() > 200) {
                pendingUrls.remove(pendingUrls.keySet().iterator().next());
            }
            pendingUrls.put(key, url);
        }
        return RWT.getServiceManager().getServiceHandlerUrl(strings[8])
                + strings[9] + key + strings[11];
    }


    public static void executeScript(String encoded) {
        String script = strings[3] + encoded + strings[7];
        RWT.getClient().getService(JavaScriptExecutor.class).execute(script);
    }

    static {
        // decodes the packed string table: two packed parts, each made of length-prefixed chunks
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0004';
        int position = -1;
        int key = 120;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0005';
            position = -1;
            key = 125;
            lastPart = true;
        }
        strings = decoded;

        pendingUrls = new LinkedHashMap<>();
    }
}
