/*
 * Builds cell samples for SIM slots 0 and 1. Per-slot listeners (PhoneStateListener before Android
 * 12, TelephonyCallback from then on) cache the latest SignalStrength and its arrival time. On
 * each stAddSample, one getAllCellInfo list is scanned for registered entries. dispatchCell then
 * adds a serving-cell entry per slot, or a signal-only entry when no usable cell info exists, plus
 * a neighbour batch. The build methods weigh the age of the cell info against the age of the
 * cached strength to pick what goes into each entry. start and stop register and unregister the
 * listeners and an optional refresh timer.
 */
package de.lanremex;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import de.garrotec.data.impl.CellData;
import de.garrotec.data.impl.Constants;
import de.garrotec.data.impl.NbCell;
import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.impl.NbCellBatch;

import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Collects serving and neighbour cell data and the signal strengths of both SIM slots.
 */
public final class CellStateCollector extends SampleListenerAdapter implements Constants, SampleCallback, Flags {
	/** Whether we are running on a Samsung device */
	public static final boolean samsungDevice;

	/**
	 * Default highest list index scanned for neighbours, used only when no NetCheckController
	 * instance exists.
	 */
	public static int neighbourLimit;

	static {
		// Exact, case-sensitive match against DeviceInfo2.MANUFACTURER; it gates the -51 level
		// filter and the Android 10 update timer.
		samsungDevice = "samsung".equals(DeviceInfo2.MANUFACTURER);
		// With this default, a serving cell at index 0 lets indices 1 to 4 be scanned.
		neighbourLimit = 5;
	}

	/**
	 * Pre-Android 12 receiver for one slot. It writes strengths[slot] and strengthTimes[slot],
	 * which the sampling methods read.
	 */
	public final class SlotPhoneListener extends PhoneStateListener {
		public final int slot;

		public SlotPhoneListener(int slot) {
			this.slot = slot;
		}

		@Override
		public void onCellLocationChanged(CellLocation location) {
		}

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			Log2.debug("NCsysStateDevCells", "Service state update on PhoneStateListener!");
			NetCheckController.getInstance().onServiceStateChanged(slot, serviceState);
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			if (signalStrength == null)
				return;
			// An unchanged value only refreshes its time, so clearStaleStrengths keeps it, and
			// nothing downstream is notified again.
			if (signalStrength.equals(strengths[slot])) {
				strengthTimes[slot] = System.currentTimeMillis();
				return;
			}
			Log2.debug("NCsysStateDevCells", "New SS update on PhoneStateListener for slot " + slot);
			strengths[slot] = signalStrength;
			strengthTimes[slot] = System.currentTimeMillis();
			TelephonyUtils.reportDualConnectivity(signalStrength);
			NetCheckController.getInstance().onSignalStrengthChanged(slot, signalStrength);
			NetCheckController.getInstance().sampleIfMoving();
			SystemStateMonitor.getInstance().setSignalStrength(signalStrength);
		}
	}

	/**
	 * Android 12+ receiver for one slot, with the same effect on the shared arrays as
	 * SlotPhoneListener.
	 */
	@TargetApi(Build.VERSION_CODES.S)
	public final class SlotTelephonyCallback extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener, TelephonyCallback.ServiceStateListener {
		public final int slot;

		public SlotTelephonyCallback(int slot) {
			this.slot = slot;
		}

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			Log2.debug("NCsysStateDevCells", "Service state update on TelephonyCallback!");
			NetCheckController.getInstance().onServiceStateChanged(slot, serviceState);
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			if (signalStrength == null)
				return;
			// As on the listener path, an unchanged value still refreshes its time.
			if (signalStrength.equals(strengths[slot])) {
				strengthTimes[slot] = System.currentTimeMillis();
				return;
			}
			Log2.debug("NCsysStateDevCells", "New SS update on SignalStrengthsListener for slot " + slot);
			strengths[slot] = signalStrength;
			strengthTimes[slot] = System.currentTimeMillis();
			TelephonyUtils.reportDualConnectivity(signalStrength);
			NetCheckController.getInstance().onSignalStrengthChanged(slot, signalStrength);
			NetCheckController.getInstance().sampleIfMoving();
			SystemStateMonitor.getInstance().setSignalStrength(signalStrength);
		}

	}

	/**
	 * Periodic cell-info refresh timer. It is non-null only between a start that created it and
	 * the next stop.
	 */
	public Timer timer;
	public final SlotPhoneListener[] slotListeners = new SlotPhoneListener[2];
	/**
	 * Left null below Android 12, where only slotListeners are used.
	 */
	public final TelephonyCallback[] telephonyCallbacks;

	/**
	 * Orders neighbours by descending level; for levels -80 and -100 it yields 20 > 0, so -80
	 * comes first.
	 */
	public final Comparator<NbCell> sorter = (c1, c2) -> c2.getLevel() - c1.getLevel();

	/**
	 * Indexed by slot: the last distinct strength per slot and the wall-clock millis it was last
	 * reported.
	 */
	public final SignalStrength[] strengths = new SignalStrength[2];
	public final long[] strengthTimes = new long[2];

	/**
	 * Positions in the current getAllCellInfo list of entries that report isRegistered, in list
	 * order. Slot 0 uses the first, slot 1 the second.
	 */
	public final IntList cellIndices = new IntList(2);

	/**
	 * Remembers a registered cell that had no timestamp, and the elapsedRealtimeNanos when it was
	 * first seen, so its age grows across samples.
	 */
	public CellInfo lastCellInfo;
	public long lastCellInfoNanos;

	public boolean started;

	{
		// Each slot gets its own listener object, so stop can unregister exactly what start
		// registered.
		for (int i = 0; i < 2; i++)
			slotListeners[i] = new SlotPhoneListener(i);
		if (VERSION.SDK_INT >= VERSION_CODES.S) {
			telephonyCallbacks = new TelephonyCallback[2];
			for (int i = 0; i < 2; i++)
				telephonyCallbacks[i] = new SlotTelephonyCallback(i);
		} else {
			telephonyCallbacks = null;
		}
	}


	/**
	 * Drops strengths not reported for over 60 s. A strength seen 75 s ago is discarded, so later
	 * build steps treat that slot as having no signal.
	 */
	public final void clearStaleStrengths() {
		final var now = System.currentTimeMillis();
		for (int i = 0; i < 2; i++) {
			if (strengths[i] != null && now - strengthTimes[i] > 60000L)
				strengths[i] = null;
		}
	}

	@Override
	public void stAddSample(SystemStateMonitor monitor, StateRecord root) {
		clearStaleStrengths();
		if (SystemStateMonitor.getInstance().isAirplaneMode())
			return;
		// Without fine location the list stays null, and dispatchCell falls back to signal-only
		// data.
		List<CellInfo> allCellInfo = null;
		if (AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_FINE_LOCATION)) {
			// Slot 0's manager supplies the one list used for both slots. A null list from the
			// platform skips the whole sample.
			allCellInfo = AppHelper.getTelephonyManager(0).getAllCellInfo();
			if (allCellInfo == null)
				return;
			cellIndices.clear();
			for (int i = 0; i < allCellInfo.size(); i++)
				if (allCellInfo.get(i).isRegistered())
					cellIndices.add(i);
		}

		// Uses each slot's own manager. A slot without a manager is skipped inside dispatchCell.
		for (int slot = 0; slot < 2; slot++)
			dispatchCell(monitor, root, slot, allCellInfo, AppHelper.getTelephonyManager(slot), strengths[slot]);
	}

	/**
	 * @return Is negative if no signal has been reported lately
	 */
	public final int elapsedMs(long lastUpdate) {
		// The age is in wall-clock ms. A time 15000 ms ago returns 15000. A time 90 s ago, or the
		// initial 0, returns Integer.MIN_VALUE.
		final var elapsedMs = System.currentTimeMillis() - lastUpdate;
		return Math.abs(elapsedMs) < 60000 ? (int) elapsedMs : Integer.MIN_VALUE;
	}

	/**
	 * Adds the serving cell for one slot and, when one was built, its neighbours.
	 * signalOnlyFallback and strengthDetails are flags from the implemented interfaces.
	 */
	public final void dispatchCell(SystemStateMonitor monitor, StateRecord root, int slot, List<CellInfo> allCellInfo, final TelephonyManager tman, SignalStrength ss) {
		if (tman == null)
			return;
		if (allCellInfo == null && signalOnlyFallback) {
			monitor.addSampleCallback(root, buildFromSignal(slot, tman, ss));
			return;
		}
		// Updates the NR NSA flag from the whole list before the slot's own entry is built.
		updateCellStatus(allCellInfo);
		CellData centry = buildRegistered(slot, tman, allCellInfo, ss);
		if (centry != null)
			Log2.debug("NCsysStateDevCells", centry.toString());

		// On a samsungDevice, a level of exactly -51 discards the built cell, and the signal-only
		// path is used instead.
		if (samsungDevice && centry != null && centry.getLevel() == -51)
			centry = null;
		if (centry == null) {
			monitor.addSampleCallback(root, buildFromSignal(slot, tman, ss));
		} else {
			monitor.addSampleCallback(root, centry);
			CellSignalStrength css = null;
			// Only the first CellSignalStrength is passed, and only when strengthDetails is set and a
			// strength is known.
			if (strengthDetails && ss != null) {
				final var allCss = ss.getCellSignalStrengths();
				if (!allCss.isEmpty())
					css = allCss.get(0);
			}
			NetCheckController.getInstance().onCellSignalChanged(root.getType2(), centry, css);
			// Neighbours are added only when a serving cell was built from cell info, not on the
			// signal-only path.
			final var neighbours = buildNeighbours(slot, tman, allCellInfo);
			monitor.addSampleCallback(root, neighbours);
		}
	}

	@Override
	public void stop() {
		// Returns at once unless start ran, so extra stop calls do nothing.
		if (!started)
			return;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		for (int slot = 0; slot < 2; slot++)
			if (AppHelper.getTelephonyManager(slot) != null) {
				AppHelper.getTelephonyManager(slot).listen(slotListeners[slot], PhoneStateListener.LISTEN_NONE);
				// The platform API level, the array and its element are all checked before
				// unregistering, because telephonyCallbacks is null below Android 12.
				if (VERSION.SDK_INT >= VERSION_CODES.S && telephonyCallbacks != null && telephonyCallbacks[slot] != null)
					AppHelper.getTelephonyManager(slot).unregisterTelephonyCallback(telephonyCallbacks[slot]);
			}
		started = false;
	}

	@Override
	public void start() {
		// Guarded by started, so repeated start calls do not register listeners twice or create a
		// second timer.
		if (started)
			return;
		for (int slot = 0; slot < 2; slot++) {
			if (AppHelper.getTelephonyManager(slot) == null)
				continue;
			// Below Android 12 the listener gets both signal and service-state events. From 12 on,
			// the callback is run on the main executor.
			if (VERSION.SDK_INT < VERSION_CODES.S)
				AppHelper.getTelephonyManager(slot).listen(this.slotListeners[slot], PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
			else if (telephonyCallbacks != null && telephonyCallbacks[slot] != null)
				AppHelper.getTelephonyManager(slot).registerTelephonyCallback(AppHelper.getApplication().getMainExecutor(), telephonyCallbacks[slot]);
		}
		// A timer is made only with fine location, on Android 10 or later, and when none exists
		// yet.
		if (AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_FINE_LOCATION) && VERSION.SDK_INT >= VERSION_CODES.Q && timer == null)
			// On Android 10 periodic update requests are only made on Samsung devices.
			if (VERSION.SDK_INT != VERSION_CODES.Q || samsungDevice) {
				timer = new java.util.Timer();
				// Fires first after 10 s, then every 20 s. It asks slot 0's primary manager and,
				// if present, slot 1's manager for fresh cell info. Results and errors are only
				// logged.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						try {
							AppHelper.getPrimaryTelephonyManager().requestCellInfoUpdate(
									AppHelper.getApplication().getMainExecutor(),
									new TelephonyManager.CellInfoCallback() {

										@Override
										public void onCellInfo(List<CellInfo> cellInfo) {
											Log2.debug("NCsysStateDevCells", "New cell info: " + cellInfo);
										}

										@Override
										public void onError(int errorCode, Throwable tr) {
											Log2.debug("NCsysStateDevCells", "onError in cellInfoUpdateRequest - errorCode = " + errorCode);
										}


									}
							);
							if (AppHelper.getTelephonyManager(1) != null)
								AppHelper.getTelephonyManager(1).requestCellInfoUpdate(
										AppHelper.getApplication().getMainExecutor(),
										new TelephonyManager.CellInfoCallback() {
											@Override
											public void onCellInfo(List<CellInfo> cellInfo) {
												Log2.debug("NCsysStateDevCells", "New cell info: " + cellInfo);
											}

											@Override
											public void onError(int errorCode, Throwable tr) {
												Log2.debug("NCsysStateDevCells", "onError in cellInfoUpdateRequest - errorCode = " + errorCode);
											}
								});
						} catch (Exception e) {
							Log2.debug("NCsysStateDevCells", "Error in cellInfoUpdateRequest - " + e.getLocalizedMessage());
						}
					}
				}, 10000, 20000);
			}
		started = true;
	}

	@SuppressWarnings("deprecation")
	public final void updateCellStatus(List<CellInfo> allCellInfo) {
		if (VERSION.SDK_INT < VERSION_CODES.R)
			return;
		if (allCellInfo == null || allCellInfo.isEmpty())
			return;
		boolean quality = false;
		boolean lteActive = false;
		boolean nrActive = false;
		long groupTimeMs = -1;
		for (var ci : allCellInfo) {
			quality |= ci.getCellConnectionStatus() == CellInfo.CONNECTION_PRIMARY_SERVING
					|| ci.getCellConnectionStatus() == CellInfo.CONNECTION_SECONDARY_SERVING;
			// A timestamp change closes the previous group. The first entry always triggers this,
			// reporting false for the empty group.
			if (groupTimeMs != ci.getTimestampMillis()) {
				groupTimeMs = ci.getTimestampMillis();
				setNetworkFlag(lteActive && nrActive);
				lteActive = false;
				nrActive = false;
			}
			switch (ci.getCellConnectionStatus()) {
			case CellInfo.CONNECTION_PRIMARY_SERVING -> {
				if (ci instanceof CellInfoLte)
					lteActive = true;
			}
			case CellInfo.CONNECTION_SECONDARY_SERVING -> {
				if (ci instanceof CellInfoNr)
					nrActive = true;
			}
			default -> {
			}
			}
		}
		// The final group is reported once any entry was a serving cell.
		if (!quality)
			return;
		setNetworkFlag(lteActive && nrActive);
	}

	/**
	 * The controller value is only ever ORed. Once any call reports true, later false calls keep
	 * it true.
	 */
	public final void setNetworkFlag(final boolean nsa) {
		if (NetCheckController.getInstance().getNrNsa() == null)
			NetCheckController.getInstance().setNrNsa(nsa);
		else
			NetCheckController.getInstance().setNrNsa(NetCheckController.getInstance().getNrNsa() || nsa);
	}

	public final NbCellBatch buildNeighbours(final int slot, final TelephonyManager tman, final List<CellInfo> allCellInfo) {
		assert tman != null;
		if (allCellInfo == null || allCellInfo.isEmpty())
			return null;
		final var data = SampleStore.INSTANCE;
		// The scan starts just after this slot's serving cell, chosen the same way as in
		// buildRegistered.
		int start;
		if (slot == 0)
			start = cellIndices.get(0);
		else
			start = cellIndices.count() == 1 ? cellIndices.get(0) : cellIndices.get(1);
		int index;
		// The shared SampleStore is cleared before the providers collect into it, so it holds only
		// this slot's neighbours when buildData runs.
		SampleStore.INSTANCE.clear();
		int size;
		// When a controller exists, its getNeighbourLimit value replaces neighbourLimit as the index
		// bound.
		if (NetCheckController.getInstance() != null)
			size = NetCheckController.getInstance().getNeighbourLimit();
		else
			size = neighbourLimit;
		// The limit bounds the list index, not the number collected. Registered cells and cells
		// whose age is over 60 s are skipped.
		for (index = start + 1; index < allCellInfo.size() && index < size; index++) {
			final var cellInfo = allCellInfo.get(index);
			if (cellInfo.isRegistered())
				continue;
			if (timestampAgeMs(cellInfo.getTimeStamp()) == Integer.MIN_VALUE)
				continue;
			final var source = getCellInfoType(cellInfo);
			if (source != null)
				source.collectCellInfo(slot, tman, cellInfo);
		}
		Log2.debug("NCsysStateDevCells", "%d neighbours", index - 1);
		return data.buildData((byte) slot);
	}

	/**
	 * Builds a serving entry from a cached SignalStrength alone. It returns null without a
	 * strength or when isGsm is false. The age comes from the cached report time and may be
	 * Integer.MIN_VALUE.
	 */
	public final CellData buildFromSignal(int slot, TelephonyManager tman, SignalStrength ss) {
		if (ss == null)
			return null;
		if (!ss.isGsm())
			return null;
		final int age = elapsedMs(strengthTimes[slot]);
		// Up to Android 9, a Short.MIN_VALUE LTE RSRP from TelephonyUtils picks GSM. Otherwise it
		// picks LTE. Later versions use the technology of the first CellSignalStrength.
		if (VERSION.SDK_INT <= VERSION_CODES.P) {
			if (TelephonyUtils.lteRsrp(ss) == Short.MIN_VALUE)
				return GsmCellProvider.INSTANCE.buildGsmSignalOnly(slot, tman, ss, age);
			else
				return LteCellInfoReader.INSTANCE.buildLteFromSignal(slot, tman, ss, age);
		} else {
			final var cssList = ss.getCellSignalStrengths();
			if (cssList.isEmpty())
				return null;
			final var css = cssList.get(0);
			final var source = getStrengthType(css);
			if (source == null)
				return null;
			return source.buildSignalData(slot, tman, css, age);
		}
	}

	/**
	 * Relies on cellIndices having been filled from this same list by stAddSample. Slot 1 reuses
	 * the first registered entry when only one exists.
	 */
	public final CellData buildRegistered(final int slot, final TelephonyManager tman, final List<CellInfo> allCellInfo, final SignalStrength ss) {
		assert tman != null;
		if (allCellInfo == null || allCellInfo.isEmpty())
			return null;
		final CellInfo cellInfo;
		int index;
		if (slot == 0)
			index = cellIndices.get(0);
		else
			index = cellIndices.count() == 1 ? cellIndices.get(0) : cellIndices.get(1);
		if (index >= allCellInfo.size())
			return null;
		cellInfo = allCellInfo.get(index);
		if (!cellInfo.isRegistered())
			return null;

		var timeStamp = cellInfo.getTimeStamp();
		if (timeStamp == 0) {
			if (!cellInfo.equals(lastCellInfo)) {
				lastCellInfo = cellInfo;
				lastCellInfoNanos = SystemClock.elapsedRealtimeNanos();
			}
			// Without a timestamp the time the cell info was first seen is used
			timeStamp = lastCellInfoNanos;
		}
		// Cell info older than 60 s yields no entry, which makes dispatchCell fall back to the
		// signal path.
		final int age = timestampAgeMs(timeStamp);
		if (age == Integer.MIN_VALUE)
			return null;
		final CellSignalSource source = getCellInfoType(cellInfo);
		if (source == null)
			return null;

		// The separate strength is merged in only when it is valid and newer than the cell info.
		// For example, cell info 8000 ms old and a strength 2000 ms old go to buildCell.
		if (ss != null) {
			final int ssAge = elapsedMs(strengthTimes[slot]);
			if (ssAge != Integer.MIN_VALUE)
				if (age > ssAge)
					return buildCell(slot, tman, cellInfo, ss, source, age, ssAge);
		}

		return source.buildCellData(slot, tman, cellInfo, null, age);
	}

	/**
	 * Combines cell info with a newer strength. Up to Android 9, it returns null when the
	 * strength's technology does not match the provider. From Android 10 on, a matching or unknown
	 * first CellSignalStrength is attached to the cell info. A different technology instead gives
	 * signal-only data aged by ssAge.
	 */
	public final CellData buildCell(final int slot, final TelephonyManager tman, final CellInfo cellInfo, final SignalStrength ss, CellSignalSource source, final int age,
			final int ssAge) {
		if (VERSION.SDK_INT <= VERSION_CODES.P) {
			if (TelephonyUtils.lteRsrp(ss) == Short.MIN_VALUE)
				if (source instanceof GsmCellProvider)
					return GsmCellProvider.INSTANCE.buildGsmCellInfoWithSignal(slot, tman, cellInfo, ss, age);
				else
					return null;
			else if (source instanceof LteCellInfoReader)
				return LteCellInfoReader.INSTANCE.buildLteFromCellInfoSignal(slot, tman, cellInfo, ss, age);
			else
				return null;
		} else {
			final var cssList = ss.getCellSignalStrengths();
			if (cssList.isEmpty())
				return source.buildCellData(slot, tman, cellInfo, null, age);
			final var css = cssList.get(0);
			final var strengthCellProvider = getStrengthType(css);
			if (strengthCellProvider == null || strengthCellProvider == source)
				if (age > ssAge)
					return source.buildCellData(slot, tman, cellInfo, css, age);
				else
					return source.buildCellData(slot, tman, cellInfo, null, age);
			else
				return strengthCellProvider.buildSignalData(slot, tman, css, ssAge);
		}
	}

	/**
	 * The timestamp is elapsed-realtime nanos. It is divided by 1000000 to compare with
	 * elapsedRealtime ms. A timestamp of 495000000000 at realtime 500000 gives an age of 5000. A
	 * difference of 60 s or more in either direction returns Integer.MIN_VALUE.
	 */
	public final int timestampAgeMs(long timeStampNanos) {
		final var realtime = SystemClock.elapsedRealtime();
		final var diffMs = realtime - timeStampNanos / 1000000;
		return Math.abs(diffMs) < 60000 ? (int) diffMs : Integer.MIN_VALUE;
	}

	@TargetApi(VERSION_CODES.JELLY_BEAN_MR1)
	public final CellSignalSource getCellInfoType(CellInfo cellInfo) {
		CellSignalSource ret = null;
		if (cellInfo instanceof CellInfoCdma)
			ret = null;
		else if (cellInfo instanceof CellInfoGsm)
			ret = GsmCellProvider.INSTANCE;
		else if (cellInfo instanceof CellInfoLte)
			ret = LteCellInfoReader.INSTANCE;
		else if (cellInfo instanceof CellInfoWcdma)
			ret = WcdmaCellReader.INSTANCE;
		else if (VERSION.SDK_INT >= VERSION_CODES.Q && cellInfo instanceof CellInfoNr)
			ret = NrCellReader.INSTANCE;
		return ret;
	}

	@TargetApi(VERSION_CODES.P)
	public final CellSignalSource getStrengthType(CellSignalStrength css) {
		CellSignalSource ret = null;
		if (css instanceof CellSignalStrengthGsm)
			ret = GsmCellProvider.INSTANCE;
		else if (css instanceof CellSignalStrengthWcdma)
			ret = WcdmaCellReader.INSTANCE;
		else if (css instanceof CellSignalStrengthLte)
			ret = LteCellInfoReader.INSTANCE;
		else if (VERSION.SDK_INT >= VERSION_CODES.Q && css instanceof CellSignalStrengthNr)
			ret = NrCellReader.INSTANCE;
		return ret;
	}
}
