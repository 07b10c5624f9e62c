package de.lanremex;

import android.os.Build;

/**
 * Switches fixed at class load, mostly by the platform level the device runs.
 */
public interface Flags {
	boolean isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	/** Services are started in the foreground from Oreo on. */
	boolean useForegroundService = isOreoOrLater;
	/** Background location in the foreground GPS service, needed from Oreo on. */
	boolean gpsServiceEnabled = isOreoOrLater;
	boolean ignorePermissionCheck = false;
	/** Activity recognition through ActivityRecognition updates rather than awareness fences. */
	boolean useFences = false;
	boolean useGmsActivity = false;
	/** Location.isMock() exists from API 31. */
	boolean useIsMock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	/** From API 31 a PendingIntent must state its mutability. */
	boolean useMutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	boolean useMutableFlags = useMutable;
	boolean needsMutableFlag = useMutable;
	/** Without a cell info list, only signal strength data is sampled. */
	boolean signalOnlyFallback = true;
	/** SignalStrength.getCellSignalStrengths() exists from API 29. */
	boolean strengthDetails = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
}
