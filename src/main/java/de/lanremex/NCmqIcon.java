package de.lanremex;

import android.graphics.drawable.Icon;

/**
 * The service notification's icon when the app sets none (NCmqHelper.setNotificationIcon).
 */
public final class NCmqIcon {
    public static final Icon ICN_NOTIFICATION = Icon.createWithResource("android", android.R.drawable.stat_notify_sync);

    private NCmqIcon() {
    }
}
