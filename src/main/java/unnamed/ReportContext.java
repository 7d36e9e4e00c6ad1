package unnamed;

class ReportContext {
}
