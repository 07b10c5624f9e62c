package de.lanremex;

import android.os.Build;

/**
 * Device and build information.
 */
public final class DeviceInfo2
{
    /**
     * Name of the operating system.
     */
    public final static String OS_NAME = System.getProperty("os.name");

    /**
     * Operating system version.
     */
    public static final String OS_VERSION = System.getProperty("os.version");

    /**
     * Android release, for example: "5.0", "11".
     */
    public static final String RELEASE = Build.VERSION.RELEASE;

    /**
     * Device name.
     */
    public static final String DEVICE = Build.DEVICE;

    /**
     * Device model.
     */
    public static final String MODEL = Build.MODEL;

    /**
     * Product name.
     */
    public static final String PRODUCT = Build.PRODUCT;

    /**
     * Brand name.
     */
    public static final String BRAND = Build.BRAND;

    /**
     * Display build string.
     */
    public static final String DISPLAY = Build.DISPLAY;

    /**
     * Hardware name.
     */
    public static final String HARDWARE = Build.HARDWARE;

    /**
     * Build id.
     */
    public static final String BUILD_ID = Build.ID;

    /**
     * Manufacturer.
     */
    public static final String MANUFACTURER = Build.MANUFACTURER;

    /**
     * User.
     */
    public static final String USER = Build.USER;

    /**
     * Host.
     */
    public static final String HOST = Build.HOST;

    /**
     * Radio version.
     */
    public static final String RADIO_VERSION = Build.getRadioVersion();

    /**
     * Security patch version.
     */
    public static final String SECURITY_PATCH;

    /**
     * Transport of the active network.
     */
    public static NetworkType3 getDataConnectionType() {
        return DeviceInfo3.dataConnectionType();
    }

    /**
     * Initialize constants
     */
    static {
        // Build.VERSION.SECURITY_PATCH exists only from API 23. On older releases the constant is
        // null, and the field is never read there.
        SECURITY_PATCH = Build.VERSION.SDK_INT >= 23 ? Build.VERSION.SECURITY_PATCH : null;
    }
}
