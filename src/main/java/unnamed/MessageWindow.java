package unnamed;

class MessageWindow {
}
