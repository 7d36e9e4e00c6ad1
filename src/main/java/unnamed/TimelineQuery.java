package unnamed;

class TimelineQuery {
}
