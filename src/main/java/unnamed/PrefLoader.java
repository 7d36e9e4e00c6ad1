package unnamed;

class PrefLoader {
}
