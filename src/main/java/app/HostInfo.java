package app;

/** The machine the application runs on. */
public class HostInfo {
    public String getPlatform() {
        return System.getProperty("os.name");
    }
}
