package de.lanremex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import de.garrotec.mc.R;

/**
 * Asks the user to exempt the app from battery optimisation, so doze does not stop the sampling.
 */
public final class DozeDialogHelper {

    private DozeDialogHelper() {
    }

    /**
     * Shows the dialog unless the app is already exempt; continue opens the system's battery
     * optimisation settings.
     */
    public static void show(final Context ctx, String title, String note, String hint) {
        final PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isIgnoringBatteryOptimizations(ctx.getPackageName())) {
            return;
        }
        new AlertDialog.Builder(ctx)
            .setTitle(title)
            .setMessage(note + "\n\n" + hint)
            .setPositiveButton(R.string.FXA_MSG_BTN_CONTINUE,
                               (dialog, which) -> ctx.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)))
            .setNegativeButton(R.string.FXA_MSG_BTN_CLOSE, null)
            .show();
    }
}
