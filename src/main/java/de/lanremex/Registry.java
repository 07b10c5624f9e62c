/*
 * Maps names to the prototype event of each record type so that a record can be looked up by name.
 * The constructor registers each prototype once. register stores it under its display name and,
 * when present, its detail name as well, and it collects those that are not sent in unregistered.
 * The shared INSTANCE is built when the class loads.
 */
package de.lanremex;

import de.garrotec.data.impl.BatteryData;
import de.garrotec.data.impl.BrowsingRecord;
import de.garrotec.data.impl.CallData;
import de.garrotec.data.impl.CellData;
import de.garrotec.data.impl.DownloadRecord;
import de.garrotec.data.impl.GpsFix;
import de.garrotec.data.impl.GsmCellData;
import de.garrotec.data.impl.LatencyReport;
import de.garrotec.data.impl.LteCellData;
import de.garrotec.data.impl.NCqdImplStateIOE;
import de.garrotec.data.impl.NbCell;
import de.garrotec.data.impl.NbCellBatch;
import de.garrotec.data.impl.PerformanceData;
import de.garrotec.data.impl.PingRecord;
import de.garrotec.data.impl.ScreenData;
import de.garrotec.data.impl.SensorData;
import de.garrotec.data.impl.SimData;
import de.garrotec.data.impl.SimEvent;
import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.impl.ThroughputData;
import de.garrotec.data.impl.TrafficData;
import de.garrotec.data.impl.TrafficDetailsData;
import de.garrotec.data.impl.TrainData;
import de.garrotec.data.impl.UploadRecord;
import de.garrotec.data.impl.WcdmaCell;
import de.garrotec.data.impl.WifiData;
import de.garrotec.data.impl.WifiNbRecord;
import de.garrotec.data.impl.YouTubeTestData;

import java.util.HashMap;
import java.util.Map;

/**
 * The Registry.
 */
public final class Registry implements Schema {
	/**
	 * Because it is constant true, it short-circuits the asserts in register that check for
	 * default events and duplicate names.
	 */
	private static final
  boolean assertionsOff = true;

  /**
   * The singleton instance.
   */
  public static final
  Registry INSTANCE = new Registry();

  /**
	 * ByName map.
	 */
	public final Map<String, Event<?>> byName = new HashMap<>();

	/**
	 * All unregistered events.
	 */
	public final TypedArrayList<Event<?>> unregistered;

	/**
	 * Create registry.
	 */
	@SuppressWarnings("unchecked")
  public Registry() {
		//noinspection unchecked
		this.unregistered = TypedArrayList.create((Class<Event<?>>)(Class<?>)Event.class);

		// Events passed together in one register call are still handled one by one, exactly as if
		// registered separately.
		register(DeviceInfo.DEFAULT);
		register(PermissionConfig.DEFAULT);

		register(AccountRecord.EMPTY, AccountDetails.EMPTY);
		register(DisabledSysEvent.DISABLED);
		register(StateRecord.PROTOTYPE);
		register(SimData.DEFAULT);
		register(GpsFix.DEFAULT);
    register(CellData.DEFAULT, GsmCellData.DEFAULT, LteCellData.DEFAULT, WcdmaCell.DEFAULT);
    register(NbCell.DEFAULT);

    register(NbCellBatch.DEFAULT);
		register(WifiData.DEFAULT);
		register(WifiNbRecord.PROTOTYPE);

    register(TrafficData.DEFAULT, TrafficDetailsData.DEFAULT);
    register(CallData.DEFAULT);
    register(LogEntry.EMPTY);
    register(TrafficUsage.DEFAULT);
    register(SensorData.DEFAULT);
    register(BatteryData.DEFAULT);
    register(NCqdImplStateIOE.DEFAULT);
    register(SimEvent.DEFAULT);
    register(ThroughputData.DEFAULT);
    register(LatencyReport.DEFAULT);
    register(PerformanceData.DEFAULT);
    register(TrainData.DEFAULT);
    register(ScreenData.DEFAULT);
    register(ScreenStats.DEFAULT);
    register(PingRecord.PROTOTYPE);
    register(UploadRecord.PROTOTYPE);
    register(DownloadRecord.PROTOTYPE);
    register(BrowsingRecord.PROTOTYPE);
    register(YouTubeTestData.DEFAULT);
	}

	/**
	 * Register.
	 *
	 * @param events the events
	 */
	public void register(Event<?>... events) {
		// The null check on the varargs array runs only when assertions are enabled.
		assert (events != null);
		for (Event<?> e : events) {
			assert (assertionsOff || e.isDefault());
			assert (assertionsOff || !byName.containsKey(e.getDisplayName()));
			// A later event with the same name replaces the earlier one in byName, since the
			// duplicate assertion is disabled; detail names share the same map, so they can also
			// collide with display names.
			byName.put(e.getDisplayName(), e);
			if (e.getDetail() != null) {
			  byName.put(e.getDetail(), e);
      }
			// Events for which isSent is false are also listed in unregistered, in registration
			// order.
			if (!e.isSent()) {
				unregistered.add(e);
			}
		}
	}

	/**
	 * Find by name event.
	 *
	 * @param name the name
	 * @return the event
	 */
	public Event<?> findByName(String name) {
		// Returns null for an unknown name, and a detail name finds the same event as its display
		// name.
		return byName.get(name);
	}

  /**
   * Get instance.
   *
   * @return the instance
   */
  public static Registry getInstance() {
    return INSTANCE;
	}
}
