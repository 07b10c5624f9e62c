package sqliteDB

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.Shadows.shadowOf

/** Test helper: waits until Room's LiveData, computed on Room's threads, posts a matching value. */
fun <T> LiveData<T>.awaitValue(until: (T) -> Boolean = { true }): T {
    var last: T? = null
    val observer = Observer<T> { last = it }
    observeForever(observer)
    try {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            last?.let { if (until(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("no matching value, last: $last")
    } finally {
        removeObserver(observer)
    }
}

/** Test helper: closes the app's database singleton, so the next test opens its own file. */
fun closeTestDatabase() {
    val field = TestDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as TestDatabase?)?.close()
    field.set(null, null)
}
