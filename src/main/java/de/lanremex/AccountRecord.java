/*
 * Represents an account record with an id string, a long time and an int hash, which the
 * constructor reads from a PropertyReader and write puts back in the same order. It also carries a
 * list of AccountDetails children, which the constructor starts empty and write does not
 * serialize; callers reach it through getChildren. EMPTY is built from Schema.defaultHandler at
 * class load.
 */
package de.lanremex;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class AccountRecord extends RecordBase<AccountDetails>
{
    public static final AccountRecord EMPTY;

    public final String did;
    public final long time;
    public final int hash;

    public final List<AccountDetails> items;


    public AccountRecord(PropertyReader data) {
        super(data);
        this.did = data.getRawString(AccountField.DID);
        this.time = data.getLong(AccountField.TIME);
        this.hash = data.getInt(AccountField.HASH);

        // A new, empty, mutable list for each instance; getChildren hands out this same list, so
        // anything callers add lands here.
        this.items = new ArrayList<AccountDetails>();
    }


    @Override
    public AccountRecord parse(PropertyReader values) {
        return new AccountRecord(values);
    }

    @Override
    public void write(FieldWriter data) {
        data.putString(AccountField.DID, did);
        data.putLong(AccountField.TIME, time);
        data.putInt(AccountField.HASH, hash);
    }

    @Override
    public List<AccountDetails> getChildren() {
        return items;
    }

    @Override
    public boolean hasChildren() {
        return true;
    }

    @Override
    public String getType() {
        return "account";
    }

    @Override
    public boolean isSent() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return "acc";
    }


    static {
        AccountRecord empty = null;
        // A DataException here leaves EMPTY null, or fails the assert when assertions are enabled.
        try { empty = new AccountRecord(Schema.defaultHandler); } catch (DataException e) { assert false; }
        EMPTY = empty;
    }

    public enum AccountField implements Schema.Sized
    {
        /**
         * Every field here has signed set to false; TIME and HASH have size 0.
         */
        DID(32, false),
        TIME(0, false),
        HASH(0, false);

        public static final ArrayWrapper<AccountField> lookup = ArrayWrapper.of(values());

        public final int size;
        public final boolean signed;

        AccountField(int size, boolean signed) {
            this.size = size;
            this.signed = signed;
        }

        @Override
        public int size() {
            return size;
        }
    }

}
