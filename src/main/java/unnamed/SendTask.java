package unnamed;

class SendTask {
}
