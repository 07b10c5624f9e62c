/*
 * Four cellular connection modes offered as option items; each item's name and label are both its
 * constant name.
 */
package de.lanremex;

public enum CellularMode implements EnumOption.EnumItem {
	ONLY_CELL,
	ONLY_WIFI,
	CONNECTION_CYCLE,
	ALL;
	
	public static final ArrayWrapper<CellularMode> valueList = ArrayWrapper.of(values());

	public static ArrayWrapper<CellularMode> getValueList() {
		return valueList;
	}

	@Override
	public String getItemName() {
		return name();
	}

	@Override
	public String getItemLabel() {
		return getItemName();
	}

	
}
