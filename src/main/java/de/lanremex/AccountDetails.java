/*
 * Holds an account's type and name as one value group: the constructor reads both strings from a
 * PropertyReader, write puts them back to a FieldWriter under the same field keys, and parse is a
 * factory that builds a fresh instance from other values. EMPTY is built once from
 * Schema.defaultHandler when the class loads.
 */
package de.lanremex;

@Deprecated
public final class AccountDetails extends AbstractValueGroup
{
    public static final AccountDetails EMPTY;

    public final String type;
    public final String name;


    public AccountDetails(PropertyReader data) {
        super(data);
        this.type = data.getRawString(AccountDetailsField.TYPE);
        this.name = data.getRawString(AccountDetailsField.NAME);
    }

    @Override
    public AccountDetails parse(PropertyReader values) {
        return new AccountDetails(values);
    }

    @Override
    public int hashCode() {
        // Combines the two strings with seed 5 and multiplier 37; a null type or name throws
        // NullPointerException here.
        int code = 5;
        code = 37 * code + type.hashCode();
        code = 37 * code + name.hashCode();
        return code;
    }

    @Override
    public void write(FieldWriter data) {
        data.putString(AccountDetailsField.TYPE, type);
        data.putString(AccountDetailsField.NAME, name);
    }

    @Override
    public String getType() {
        return "account_details";
    }

    @Override
    public boolean isSent() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return "accd";
    }


    static {
        AccountDetails empty = null;
        // If building from the default handler throws DataException, EMPTY stays null; with
        // assertions enabled the assert raises an AssertionError instead.
        try { empty = new AccountDetails(Schema.defaultHandler); } catch (DataException e) { assert false; }
        EMPTY = empty;
    }

    public enum AccountDetailsField implements Schema.Sized
    {
        /**
         * The number given to each constant is its size, as returned by size().
         */
        TYPE(50),
        NAME(32);

        public static final ArrayWrapper<AccountDetailsField> lookup = ArrayWrapper.of(values());

        public final int size;

        AccountDetailsField(int size) {
            this.size = size;
        }

        @Override
        public int size() {
            return size;
        }
    }

}
