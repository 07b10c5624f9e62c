/*
 * Moves data between state records and the tool layer. collectTools converts each record of an
 * enabled kind to tool data. addTool and flushTools keep a static buffer of tool data, which
 * flushTools turns back into records and attaches to a sample through the monitor.
 */
package de.lanremex;

import de.garrotec.data.impl.BatteryData;
import de.garrotec.data.impl.CellData;
import de.garrotec.data.impl.LatencyReport;
import de.garrotec.data.impl.SensorData;
import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.impl.StateRecord.GenericRecord;
import de.garrotec.data.impl.TrafficData;
import de.garrotec.data.impl.WifiData;
import de.garrotec.data.tool.model.NCmqAppToolData;
import de.garrotec.tool.NCmqAppTool;

import java.util.ArrayList;
import java.util.List;

public class ToolDataBuffer {

	public static List<NCmqAppToolData> data = new ArrayList<>();

	public static List<NCmqAppToolData> collectTools(List<GenericRecord<?>> dataRecords, NCmqAppTool tools) {
		List<NCmqAppToolData> result = new ArrayList<>();
		try {
			// Each record is converted by the first type check whose flag in tools is set; records
			// matching none are skipped.
			for (GenericRecord<?> genericRecord : dataRecords) {
				if (genericRecord instanceof CellData && tools.isCellData()) {
					result.add(((CellData) genericRecord).toToolData(TelephonyUtils.getActiveSimSlot()));
				} else if (genericRecord instanceof LatencyReport && tools.isLatencyData()) {
					result.add(((LatencyReport) genericRecord).toAppToolData());
				} else if (genericRecord instanceof WifiData && tools.isWifiData()) {
					result.add(((WifiData) genericRecord).toToolData());
				} else if (genericRecord instanceof TrafficData && tools.isTrafficData()) {
					result.add(((TrafficData) genericRecord).toToolData());
				} else if (genericRecord instanceof SensorData && tools.isSensorsData()) {
					result.add(((SensorData) genericRecord).toToolData());
				} else if (genericRecord instanceof BatteryData && tools.isBatteryData()) {
					result.add(((BatteryData) genericRecord).toToolData());
				}
			}
		} catch (Exception e) {
			// Any failure during conversion discards everything collected so far and returns null
			// rather than a partial list.
			result = null;
		}
		return result;
	}

	public static void addTool(final NCmqAppToolData toolData) {
		// The public field can be set to null from outside, so the list is recreated when needed.
		if (data == null) {
			data = new ArrayList<>();
		}
		if (toolData != null) {
			data.add(toolData);
		}
	}

	public static void flushTools(final SystemStateMonitor monitor, final StateRecord sample) {
		if (data != null && !data.isEmpty()) {
			for (NCmqAppToolData npToolData : data) {
				// Records that writeData returns as null are not passed to the monitor.
				GenericRecord<?> record = npToolData.writeData();
				if (record != null) {
					monitor.addSampleCallback(sample, record);
				}
			}
			// A fresh list replaces the flushed one, so each buffered item is delivered only once.
			data = new ArrayList<>();
		}
	}
}
