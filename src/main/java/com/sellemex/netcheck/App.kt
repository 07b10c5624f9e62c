package com.sellemex.netcheck

import android.app.Application
import android.util.Log
import androidx.work.Configuration
import com.google.android.gms.ads.MobileAds
import com.sellemex.netcheck.java.mq.NCservice
import com.sellemex.netcheck.java.mq.NCsrvAct
import com.sellemex.netcheck.java.mq.NCsrvJob
import de.lanremex.NCmqHelper

class App : Application(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()

        // Passes the app name, a fixed tag and the service, activity and job classes to the
        // helper.
        NCmqHelper.prepare(
            this,
            getString(R.string.app_name),
            "MCAPP",
            NCservice::class.java,
            NCsrvAct::class.java,
            NCsrvJob::class.java
        )



         // The callback runs once ads initialization completes.
         MobileAds.initialize(this) {
             Log.e("NetCheckTest","Ads initialized")
         }
    }

    // WorkManager starts on first use with this configuration (no library manifest adds its
    // initialising provider); its job ids stay clear of the SDK service's job id 0.
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setJobSchedulerJobIdRange(1, Int.MAX_VALUE).build()
}
