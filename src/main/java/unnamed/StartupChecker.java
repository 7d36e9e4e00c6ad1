package unnamed;

/** Loads a device library's version rows for its info panel. */
public class StartupChecker {
    private final OptionsPanel owner;

    public StartupChecker(OptionsPanel owner) {
        this.owner = owner;
    }

    public void check() {
        owner.fourthResult = owner.store.getVersion();
    }
}
