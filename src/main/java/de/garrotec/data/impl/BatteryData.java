/*
 * Holds one battery state record: charge level, charge status, health, plug type and power-save
 * flag. A record comes either from a PropertyReader, through the reading constructor or parse, or
 * from explicit values. write puts the five fields back out keyed by BatteryField, and toToolData
 * maps two of them onto a tool model object. DEFAULT is built once at class load by reading from
 * Schema.defaultHandler.
 */
package de.garrotec.data.impl;

import de.garrotec.data.tool.model.NCmqAppToolBatteryData;
import de.garrotec.data.tool.model.NCmqAppToolData;
import de.lanremex.ArrayWrapper;
import de.lanremex.Event;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public class BatteryData extends StateRecord.IdentifiedRecordBase implements Constants
{
    /**
     * Each constant uses the no-argument constructor, so every field key has size 0 and numeric
     * true.
     */
    public static enum BatteryField implements Schema.Sized
    {
        BATT_LEVEL,
        BATT_CHARGE,
        BATT_HEALTH,
        BATT_PLUGGED,
        POWER_SAVE;

        public static final ArrayWrapper<BatteryField> VALUES = ArrayWrapper.of (BatteryField.values());

        public final int  size;
        public final boolean numeric;

        private BatteryField()
        {
            this.size    = 0;
            this.numeric = true;
        }

        @Override public final int size() { return size; }
    }

    public final short level;

    public final BatteryStatus charge;
    public final BatteryHealth health;
    public final PlugType plugged;
    public final Boolean powerSave;

    /**
     * Fixed at true before DEFAULT is built; only the catch clause below reads it.
     */
    private static final boolean assertionsOff;

    static
    {
        assertionsOff = true;

        BatteryData t;

        try {
            // lets the catch clause name the checked DataException
            if (false)
                throw (DataException) null;

            // DEFAULT goes through the same reading constructor as stream data, with
            // Schema.defaultHandler as the reader.
            t = new BatteryData (Schema.defaultHandler);
        }
        catch (DataException ex) {
            // assertionsOff is true, so a DataException here leaves DEFAULT null instead of
            // failing class initialization with an AssertionError.
            if (!assertionsOff)
                throw new AssertionError();

            t = null;
        }

        // Assigning DEFAULT above its declaration is legal Java because the name appears only as
        // the left side of a simple assignment.
        DEFAULT = t;
    }

    public static final BatteryData DEFAULT;

    @Override public Event<?> parse (final PropertyReader reader) { return new BatteryData (reader); }

    /**
     * The primitive power-save flag is boxed into the Boolean field, so on this path powerSave is
     * never null.
     */
    public BatteryData (final short levelI, final BatteryStatus chargeI, final BatteryHealth healthI, final PlugType pluggedI, final boolean powerSaveI)
    {
        // No reader is passed, since every field comes from the arguments.
        super (null, false, false);

        this.level  = levelI;

        this.charge = chargeI;
        this.health = healthI;
        this.plugged= pluggedI;
        this.powerSave = powerSaveI;
    }

    @Override public void write (final FieldWriter writer)
    {
        writer.put (BatteryField.BATT_LEVEL,    level);
        writer.put (BatteryField.BATT_CHARGE,   charge);
        writer.put (BatteryField.BATT_HEALTH,   health);
        writer.put (BatteryField.BATT_PLUGGED,  plugged);
        // powerSave is unboxed here, so it must not be null.
        writer.put (BatteryField.POWER_SAVE,    powerSave.booleanValue());
    }

    /**
     * Copies only the level and the health constant's name; charge, plug type and power save are
     * not carried over, and health must be non-null because name() is called on it.
     */
    public NCmqAppToolData toToolData() {
        NCmqAppToolBatteryData toolData = new NCmqAppToolBatteryData();
        toolData.setLevel(level);
        toolData.setHealth(health.name());
        return toolData;
    }

    public BatteryData (final PropertyReader reader)
    {
        super (reader, false, false);

        level  = reader.getShort (BatteryField.BATT_LEVEL);
        charge = reader.getEnum  (BatteryField.BATT_CHARGE, BatteryStatus.class);
        health = reader.getEnum  (BatteryField.BATT_HEALTH, BatteryHealth.class);
        plugged= reader.getEnum  (BatteryField.BATT_PLUGGED,PlugType.class);
        // Streams of version 46 or lower carry no power-save field, so it falls back to false;
        // version 47 and above read it.
        powerSave = reader.getVersion() > 46 ? reader.getBoolean (BatteryField.POWER_SAVE) : false;
    }

    @Override public String getType() { return "batt"; }

    public short getLevel() {
        return level;
    }

}
