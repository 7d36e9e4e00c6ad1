package unnamed;

/** The server queries a page can choose; %d, where a query has it, is a range in days. */
public enum ActionIds {
    NODESSHORT("select node_name, domain_name, platform_name, lastacc_time, reg_time from nodes where days(current_timestamp)-days(lastacc_time)<=%d"),
    DEDUPSTATS("select * from dedupstats"),
    DEDUPSTATVM("select * from dedupstats where filespace_name like '%%VM%%'"),
    DEDUPSTATSPOOL("select stgpool_name, sum(total_data_protected), sum(total_space_used), sum(total_space_saved) from dedupstats group by stgpool_name"),
    OCCSUMVM("select node_name, filespace_name, sum(logical_mb), sum(num_files) from occupancy where filespace_name like '%%VM%%' group by node_name, filespace_name"),
    NODEGROUP("select * from nodegroup"),
    NODESSCHEDULE("select * from associations"),
    ADMINS("select admin_name from admins"),
    SERVERS("select * from servers"),
    ALLFILESPACES("select * from filespaces"),
    RULEMEMBERS("select * from replrulemembers"),
    DEVCLASSES("select * from devclasses"),
    RETENTIONSET("query retset"),
    NODES("select * from nodes"),
    VOLUMES("select * from volumes");

    final String command;

    ActionIds(String command) {
        this.command = command;
    }
}
