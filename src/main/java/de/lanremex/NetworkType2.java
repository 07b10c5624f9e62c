/*
 * Lists the network kinds cell, Wi-Fi and none as enum options; the lookup wrapper, the item name
 * and the item label all come straight from the constants.
 */
package de.lanremex;

public enum NetworkType2 implements EnumOption.EnumItem
{
    CELL,
    WIFI,
    NONE;

    public static final ArrayWrapper<NetworkType2> lookup = ArrayWrapper.of(values());


    public static ArrayWrapper<NetworkType2> lookupAll() {
        return lookup;
    }

    @Override
    public String getItemName() {
        return name();
    }

    @Override
    public String getItemLabel() {
        return name();
    }

}
