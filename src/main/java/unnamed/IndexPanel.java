package unnamed;

class IndexPanel {
}
