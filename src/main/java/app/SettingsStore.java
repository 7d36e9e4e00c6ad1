package app;

/** The type of AppBootstrap.settings, which nothing reads yet. */
public class SettingsStore {
}
