package unnamed;

class ChartPanel {
}
