package unnamed;

class IntegerPanel {
}
