/*
 * Loads the activity_main layout, which hosts the app's navigation. It keeps the screen on while
 * this activity's window is shown.
 */
package com.sellemex.netcheck

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findNavController(R.id.mainNavFragment)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }


}
