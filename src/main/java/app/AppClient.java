package app;

/** The type of AppBootstrap.client, which nothing reads yet. */
public class AppClient {
}
