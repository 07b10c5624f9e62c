/*
 * Holds a battery reading tagged "battery", with a nullable level and a free-text health string.
 */
package de.garrotec.data.tool.model;

public class NCmqAppToolBatteryData extends NCmqAppToolData {
    public Short level;
    public String health;

    public NCmqAppToolBatteryData() {
        super("battery");
    }

    /**
     * A level of Short.MIN_VALUE means no reading and is stored as null; any other value is boxed
     * as given.
     */
    public void setLevel(final short level) {
        this.level = (level == Short.MIN_VALUE ? null : level);
    }

    public String getHealth() {
        return health;
    }

    public Short getLevel() {
        return level;
    }

    public void setHealth(String health) {
        this.health = health;
    }
}
