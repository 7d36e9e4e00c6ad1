package unnamed;

/** The static entries the schedule forms test before building their style fields; none are loaded, so every field is built. */
public class ResourceLoader {
    private static String[] entries;

    public static String[] getEntries() {
        return entries;
    }
}
