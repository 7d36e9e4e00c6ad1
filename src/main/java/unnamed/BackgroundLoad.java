package unnamed;

class BackgroundLoad {
}
