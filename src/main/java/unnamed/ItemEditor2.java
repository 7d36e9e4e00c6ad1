package unnamed;

import tobject.TObject;

/** Makes a new entry of a node group. */
class ItemEditor2 {
    private final DataSource source;
    private final String key;

    ItemEditor2(DataSource source, String key) {
        this.source = source;
        this.key = key;
    }

    /** A new entry of the group; the group must exist. */
    TObject create() throws ConfigException {
        if (source.findObject(key) == null) {
            throw new ConfigException("No group " + key);
        }
        return new TObject().put("GROUP_NAME", key).put("NODE_NAME", "");
    }
}
