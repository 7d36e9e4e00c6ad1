package app;

/** The machine the application runs on. */
public class HostInfo {
    public String getPlatform() {
        return System.getProperty("os.name");
    }


    /** The number of this machine among the hosts: the hash of its name. */
    public int getId() {
        return AppBootstrap.hostName.hashCode();
    }
}
