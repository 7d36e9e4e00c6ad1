package unnamed;

/** A data source that is not configured, or that did not answer as expected. */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
