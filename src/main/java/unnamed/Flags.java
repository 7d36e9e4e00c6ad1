package unnamed;

class Flags {
}
