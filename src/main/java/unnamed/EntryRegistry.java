package unnamed;

import shop.Entry;

/** A static guard: the registered entries, never null, so every path runs to its end. */
class EntryRegistry {
    private static final Entry[] ENTRIES = new Entry[0];

    static Entry[] current() {
        return ENTRIES;
    }
}
