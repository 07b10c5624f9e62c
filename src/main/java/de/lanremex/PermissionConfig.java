/*
 * Holds the state of four permissions as booleans and background location as a BackgroundAccess
 * value, in one immutable record. Each value is keyed by a PermissionType constant: write emits
 * all five to a FieldWriter, and the reader constructor reads the same five back. The static block
 * builds DEFAULT by reading from Schema.defaultHandler, so its values are whatever that reader
 * returns.
 */
package de.lanremex;

/**
 * Object for storing the state of critical runtime permissions.
 */
public final class PermissionConfig extends AbstractListValue {
    public final boolean phone;
    public final boolean location;
    public final boolean usageStats;
    public final boolean contacts;
    public final BackgroundAccess backgroundLocation;

    public static final PermissionConfig DEFAULT;

    public enum PermissionType implements Schema.Sized {
        PHONE,
        LOCATION,
        CONTACTS,
        USAGE_STATS,
        BACKGROUND_LOCATION;

        @Override
        public int size() {
            return 0;
        }

        public static final ArrayWrapper<PermissionType> ALL = ArrayWrapper.of(values());
    }

    static {
        PermissionConfig psc = null;
        try {
            psc = new PermissionConfig(Schema.defaultHandler);
        } catch (DataException e) {
            // If the read throws DataException, DEFAULT stays null; the assertion reports it only
            // when assertions are enabled.
            assert false : e;
        }
        DEFAULT = psc;
    }

    /**
     * The parameter order is phone, location, contacts, usageStats, which differs from the order
     * the fields are declared in, so callers must pass them in this order.
     */
    public PermissionConfig(boolean phone, boolean location,
                            boolean contacts, boolean usageStats, BackgroundAccess backgroundLocation) {
        // A null reader is passed to the base class because these values come from the arguments,
        // not from a stored record.
        super(null);
        this.phone = phone;
        this.location = location;
        this.contacts = contacts;
        this.usageStats = usageStats;
        this.backgroundLocation = backgroundLocation;
    }

    @Override
    public PermissionConfig parse(PropertyReader reader) {
        // Ignores this instance and builds a new one from the reader.
        return new PermissionConfig(reader);
    }

    @Override
    public void write(FieldWriter writer) {
        writer.writeBoolean(PermissionType.PHONE, this.phone);
        writer.writeBoolean(PermissionType.LOCATION, this.location);
        writer.writeBoolean(PermissionType.CONTACTS, this.contacts);
        writer.writeBoolean(PermissionType.USAGE_STATS, this.usageStats);
        writer.writeEnum(PermissionType.BACKGROUND_LOCATION, this.backgroundLocation);
    }

    public PermissionConfig(PropertyReader reader) {
        super(reader);
        this.phone = reader.getBoolean(PermissionType.PHONE);
        this.location = reader.getBoolean(PermissionType.LOCATION);
        this.contacts = reader.getBoolean(PermissionType.CONTACTS);
        this.usageStats = reader.getBoolean(PermissionType.USAGE_STATS);
        // For readers below API level 26 the enum is not read at all, and the value becomes
        // UNKNOWN.
        this.backgroundLocation = (reader.getApiLevel() < 26) ? BackgroundAccess.UNKNOWN
                : reader.getEnum(PermissionType.BACKGROUND_LOCATION, BackgroundAccess.class);
    }

    @Override
    public String getType() {
        return "perm";
    }
}
