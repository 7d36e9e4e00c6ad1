package unnamed;

class ChartData {
}
