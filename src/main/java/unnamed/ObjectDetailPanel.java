package unnamed;

class ObjectDetailPanel {
}
