package unnamed;

class AppContext {
}
