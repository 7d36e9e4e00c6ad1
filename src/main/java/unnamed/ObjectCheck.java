package unnamed;

class ObjectCheck {
}
