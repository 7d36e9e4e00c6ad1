package unnamed;

/** Shows the values of the chosen node group. */
class SectionBuilder {
    private final ViewModel context;
    private final DataSource source;

    SectionBuilder(ViewModel context, GroupPanel panel, DataSource source) {
        this.context = context;
        this.source = source;
    }

    void build() {
        source.selectAction(ActionIds.NODEGROUP);
        new LoadFromSourceDialog(source, context.key).open();
    }
}
