package unnamed;

import app.AppLogger;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.logging.Level;

/** Reads the document at a report's address. */
class UrlResolver {
    private final String url;
    String content = "";

    UrlResolver(String url) {
        this.url = url;
    }

    /** Whether the document could be read; its text is then in content. */
    boolean execute() {
        try {
            HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()
                    .send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofString());
            content = response.body();
            return response.statusCode() / 100 == 2;
        } catch (IOException | IllegalArgumentException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, url + ": " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
