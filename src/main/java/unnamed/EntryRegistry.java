package unnamed;

import shop.Entry;

/** A static guard: no entries are registered, so a successful delete ends after its message, as DeviceClassPage's comment says. */
class EntryRegistry {
    static Entry[] current() {
        return null;
    }
}
