/*
 * Record of type "ioe" that holds one environment classification (indoor, outdoor or a vehicle
 * kind), written and read back under the single ENV key. DEFAULT is read from
 * Schema.defaultHandler. If that throws DataException, the assert trips when assertions are
 * enabled; otherwise DEFAULT stays null.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.PropertyReader;
import de.lanremex.Schema;

@SuppressWarnings("unused")
public final class NCqdImplStateIOE extends StateRecord.IdentifiedRecordBase {

    @SuppressWarnings("SpellCheckingInspection")
    public static final String TYPE = "ioe";

    public static final NCqdImplStateIOE DEFAULT;

    static {
        NCqdImplStateIOE ioe;
        try {
            ioe = new NCqdImplStateIOE(Schema.defaultHandler);
        } catch (DataException e) {
            assert false;
            ioe = null;
        }
        DEFAULT = ioe;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public enum enEnv {

        INDOOR,
        OUTDOOR,
        TRAIN,
        BUS,
        CAR,
        OTHER
    }

    public final enEnv env;

    public NCqdImplStateIOE(enEnv ioe) {
        // There is no source reader, so the base record gets null.
        super(null, false, false);
        this.env = ioe;
    }

    /**
     * Builds a fresh record from the reader; the receiver's own env plays no part.
     */
    @Override
    public NCqdImplStateIOE parse(PropertyReader source) {
        return new NCqdImplStateIOE(source);
    }

    @Override
    public void write(FieldWriter dest) {
        dest.writeEnum(NCqdImplStateIOE.Key.ENV, this.env);
    }

    public static enum Key implements Schema.Sized {

        ENV;
        public static final ArrayWrapper<NCqdImplStateIOE.Key> ALL = ArrayWrapper.of(values());

        @Override
        public int size() {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    public NCqdImplStateIOE(PropertyReader source) {
        super(source, false, false);
        // Reads ENV back as an enEnv, the same key and type that write emits.
        this.env = source.getEnum(Key.ENV, enEnv.class);
    }
}
