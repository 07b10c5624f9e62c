/*
 * Takes a snapshot of the device battery from the sticky `ACTION_BATTERY_CHANGED` broadcast and
 * turns it into one `BatteryData` record. Each `parse` method reads a single extra from the same
 * intent and returns null or `Short.MIN_VALUE` when the intent or the value is missing.
 * `stAddSample` keeps the newest record in `batteryState` and then hands it to the monitor.
 */
package de.lanremex;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import de.garrotec.data.impl.BatteryData;
import de.garrotec.data.impl.Constants2;
import de.garrotec.data.impl.StateRecord;

public final class BatteryCollector extends SampleListenerAdapter
		implements Constants2
{
	public static final BatteryCollector INSTANCE = new BatteryCollector();
	public BatteryData batteryState;
	public void start() {}
	public void stop() {}

	public final BatteryData readBatteryState(StateRecord sampleCounter)
	{
		// With a null receiver, `registerReceiver` only returns the current sticky intent without
		// subscribing; that intent may be null, and every parse method accepts null.
		Intent intent = AppHelper.getApplication()
				.registerReceiver(null,
						new IntentFilter("android.intent.action.BATTERY_CHANGED"));

		BatteryHealth health = parseHealth(intent);
		PlugType plugged = parsePlugged(intent);
		short level = parseLevel(intent);
		BatteryStatus status = parseStatus(intent);

		// When no status maps but the level reads 100 while a charger is attached, the battery is
		// reported as `FULL`.
		if ((status == null) && (level == 100) && (plugged != null)) {
			status = BatteryStatus.FULL;
		}

		boolean saverOn = AppHelper.isPowerSaveOn();
		return new BatteryData(level, status, health, plugged, saverOn);
	}

	public final BatteryHealth parseHealth(Intent intent) {
		if (intent == null) {
			return null;
		}
		BatteryHealth[] values = BatteryHealth.values();
		int ret = intent.getIntExtra("health", -1);
		// The extra is 1-based against the enum order: `ret` 2 yields `values[1]`; a missing value
		// (-1), 0, and anything at or above `values.length` give null.
		if ((ret > 0) && (ret < values.length)) {
			return values[ret - 1];
		}
		return null;
	}

	public void stAddSample(SystemStateMonitor sampleCounter, StateRecord sampleState)
	{
		BatteryData state = readBatteryState(sampleState);
		// The record is stored before the callback, so `getBatteryState` already returns the
		// sample the monitor is given.
		this.batteryState = state;
		sampleCounter.addSampleCallback(sampleState, state);
	}

	public final short parseLevel(Intent intent) {
		if (intent == null) {
			return Short.MIN_VALUE;
		}

		int level = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", -1);

		// The raw level is scaled to a percentage with integer division: level 45 with scale 50
		// gives 90. A missing level gives `Short.MIN_VALUE`.
		return (short) ((level >= 0) ? level * 100 / scale
				: Short.MIN_VALUE);
	}

	public final PlugType parsePlugged(Intent intent) {
		if (intent == null) {
			return null;
		}

		int ret = intent.getIntExtra("plugged", -1);
		// Only AC, USB and wireless are mapped. Any other value gives null.
		if (ret == BatteryManager.BATTERY_PLUGGED_AC) {
			return PlugType.AC;
		}
		if (ret == BatteryManager.BATTERY_PLUGGED_USB) {
			return PlugType.USB;
		}
		if (ret == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
			return PlugType.WIRELESS;
		}

		return null;
	}

	public final BatteryStatus parseStatus(Intent intent) {
		if (intent == null) {
			return null;
		}

		BatteryStatus[] values = BatteryStatus.values();
		int ret = intent.getIntExtra("status", -1);
		// Same 1-based mapping as `parseHealth`: `ret` 1 yields the first `BatteryStatus`
		// constant.
		if ((ret > 0) && (ret < values.length)) {
			return values[ret - 1];
		}
		return null;
	}

	public static BatteryCollector getInstance() {
		return INSTANCE;
	}

	public BatteryData getBatteryState() {
		return this.batteryState;
	}
}
