package com.sellemex.netcheck.java.system;

import com.sellemex.netcheck.R;

/**
 * Shared definitions of the app. Several enums are looked up by ordinal against platform
 * constants, so their order is part of their meaning.
 */
public interface SystemDefsI {

    /** RESULT in the uploaded JSON is the ordinal. */
    enum EnTestState { UNKNOWN, INACTIVE, ONGOING, SUCCESS, FAILED, TIMEOUT, DROPPED }

    /** testName is the test's section name in the uploaded JSON; firstURL the address tested. */
    enum EnTestType {
        PING("PING", "https://download-host.example"),
        DOWNLOAD("DOWNLOAD", "https://speedtest-download.example/1G"),
        UPLOAD("UPLOAD", "https://upload-host.example/1gb.bin"),
        BROWSING("BROWSING", "https://www.google.com/"),
        YOUTUBE("YOUTUBE", "https://www.youtube-nocookie.com/embed/7dbp2VH9DcA?enablejsapi=1&vq=auto");

        private final String testName;
        private final String firstURL;

        EnTestType(String testName, String firstURL) {
            this.testName = testName;
            this.firstURL = firstURL;
        }

        public String getTestName() { return testName; }

        public String getFirstURL() { return firstURL; }
    }

    /** Indexed by TelephonyManager.getDataNetworkType(): NETWORK_TYPE_* order. */
    enum EnNetwTech {
        UNKNOWN, GPRS, EDGE, UMTS, CDMA, EVDO_0, EVDO_A, ONExRTT, HSDPA, HSUPA, HSPA, IDEN,
        EVDO_B, LTE, EHRPD, HSPAP, GSM, TD_SCDMA, IWLAN, LTE_CA, NR
    }

    /** Ordinals are passed to NetworkCapabilities.hasTransport: TRANSPORT_* order, UNKNOWN last. */
    enum EnNetwType { CELLULAR, WIFI, BLUETOOTH, ETHERNET, VPN, WIFI_AWARE, LOWPAN, UNKNOWN }

    /** Matched by ordinal against TelephonyManager.NETWORK_TYPE_*; shown with "ONE" as "1". */
    enum EnNetworkType {
        UNKNOWN, GPRS, EDGE, UMTS, CDMA, EVDO_0, EVDO_A, ONExRTT, HSDPA, HSUPA, HSPA, IDEN,
        EVDO_B, LTE, EHRPD, HSPAP, GSM, TD_SCDMA, IWLAN, LTE_CA, NR
    }

    /** Matched by ordinal against TelephonyManager.SIM_STATE_*. */
    enum EnSimState {
        UNKNOWN, ABSENT, PIN_REQUIRED, PUK_REQUIRED, NETWORK_LOCKED, READY, NOT_READY,
        PERM_DISABLED, CARD_IO_ERROR, CARD_RESTRICTED
    }

    /** The browsing test loads these pages in this order; Instagram ends the run. */
    enum EnBrowsingTestPages {
        GOOGLE("Google", "https://www.google.com/", R.drawable.ic_google),
        AMAZON("Amazon", "https://www.amazon.com/", R.drawable.ic_amazon),
        WIKIPEDIA("Wikipedia", "https://www.wikipedia.org/", R.drawable.ic_wikipedia),
        CHIP("Chip", "https://www.chip.de/", R.drawable.ic_chip),
        INSTAGRAM("Instagram", "https://www.instagram.com/", R.drawable.ic_instagram);

        private final String pageName;
        private final String pageUrl;
        private final int icon;

        EnBrowsingTestPages(String pageName, String pageUrl, int icon) {
            this.pageName = pageName;
            this.pageUrl = pageUrl;
            this.icon = icon;
        }

        public String getPageName() { return pageName; }

        public String getPageUrl() { return pageUrl; }

        public int getIcon() { return icon; }

        /** The page saved under this name, or null. */
        public static EnBrowsingTestPages fromPageName(String pageName) {
            for (EnBrowsingTestPages page : values()) {
                if (page.pageName.equals(pageName)) return page;
            }
            return null;
        }
    }

    /** Names are the quality strings of the YouTube player; qualityAsShort the lines shown. */
    enum EnYouTubeQuality {
        tiny(144), small(240), medium(360), large(480), hd720(720), hd1080(1080), hd1440(1440),
        hd2160(2160), highres(4320);

        private final short qualityAsShort;

        EnYouTubeQuality(int quality) { this.qualityAsShort = (short) quality; }

        public short getQualityAsShort() { return qualityAsShort; }
    }

    /** Rating of a result, with the icon that marks it (as the result screen's ping rating). */
    enum ENTestResult {
        AWESOME(R.drawable.emojigreen),
        GOOD(R.drawable.emojiblue),
        FAIR(R.drawable.emojiorange),
        POOR(R.drawable.emojired);

        private final int iconResId;

        ENTestResult(int iconResId) { this.iconResId = iconResId; }

        public int getIconResId() { return iconResId; }
    }

    enum ENSignalStrengthStatus { UNKNOWN, GOOD, FAIR, BAD }

    /** Stored by name in FloorPlan.fpStatus; the DAO reads 'COMPLETED' plans apart. */
    enum ENFPTestStatus { UNKNOWN, COMPLETED }

    /** Stored by name in FloorPlan.fpTestType. */
    enum ENFPTestType { DOWNLOAD }
}
