package fragments.bottommenu.tilemap

import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import java.lang.reflect.Proxy

/**
 * Test helper: Play services render the map on a device; here a GoogleMap is built around a proxy
 * of its delegate that records what the app calls and answers with [camera]. The camera and
 * bitmap factories get such proxies too.
 */
class MapRecorder(var camera: CameraPosition) {
    val calls = mutableListOf<Pair<String, Array<Any?>>>()

    private fun <T> proxy(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
        calls += method.name to (args ?: emptyArray())
        when {
            method.name == "equals" -> self === args[0]
            method.name == "hashCode" -> System.identityHashCode(self)
            method.name == "toString" -> method.name
            method.name == "getCameraPosition" -> camera
            method.returnType == Void.TYPE -> null
            method.returnType.isInterface -> proxy(method.returnType)
            method.returnType.isPrimitive -> java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0)
            else -> null
        }
    })

    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java))

    init {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(proxy(zzi::class.java))
    }

    /** The providers of the tile overlays added so far. */
    fun tileProviders(): List<TileProvider> =
        calls.filter { it.first == "addTileOverlay" }.map { (it.second[0] as TileOverlayOptions).tileProvider!! }

    /** Calls the listener the app last handed to setter (a map event: a tap, a camera move). */
    fun fire(setter: String, vararg args: Any) {
        val listener = calls.last { it.first == setter }.second[0]!!
        val type = IGoogleMapDelegate::class.java.methods.first { it.name == setter }.parameterTypes[0]
        type.declaredMethods.first { it.parameterCount == args.size }.invoke(listener, *args)
    }
}
