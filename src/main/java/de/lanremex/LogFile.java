/*
 * Log file contract built on Schema, with a version and flush, and a field list whose sizes
 * default to 0 when none is given.
 */
package de.lanremex;

public interface LogFile extends Schema
{

    int getVersion();

    void flush();


    public enum LogField implements Schema.Sized
    {
        HEADER(8),
        VERSION(),
        HAS_ACNT(),
        ID(20),
        DATA(100),
        EVENTS();


        public final int size;

        private LogField() {
            size = 0;
        }

        private LogField(int size) {
            this.size = size;
        }


        @Override
        public int size() {
            return size;
        }
    }

}
