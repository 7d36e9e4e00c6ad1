package shop;

import java.util.ArrayList;
import java.util.List;

/** A named store and the values kept in it, as the settings give them. */
public class DataStore {
    private final String name;
    private final List<String> values;

    public DataStore(String name, List<String> values) {
        this.name = name;
        this.values = new ArrayList<>(values);
    }
}
