package app;

/** Anchors the report mails' XSL stylesheets, which lie beside this class. */
public final class XslResources {
    private XslResources() {
    }
}
