package shop;

/** An entry registered with the EntryRegistry: a name and its value. */
public record Entry(String name, String value) {
}
