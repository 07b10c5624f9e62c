package com.sellemex.netcheck

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import fragments.Screens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command, not a test (surefire leaves it out of `mvn test`): Robolectric
 * creates the application and launches the launcher activity as a tap on the icon would, runs the
 * main looper for a few seconds, prints the texts on the screen and saves it as target/screen.png.
 * The server stand-ins (stubs/) run beside it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        StandInServers.start()
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.resolveActivity(launch, 0)!!.activityInfo
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<android.app.Activity>,
            launch.setClassName(context, info.name)).setup().get()
        val end = System.currentTimeMillis() + 4000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        println("Application: ${context.javaClass.name}; activity: ${activity.javaClass.name}")
        println("Screen texts:")
        Screens.texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to target/screen.png")
        } catch (e: Throwable) {
            println("No screen image: $e")
        }
    }
}
