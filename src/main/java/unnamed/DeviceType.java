package unnamed;

/** The models of tape library a CommandRunner drives. */
public enum DeviceType {
    TS3500, TS4500
}
