/*
 * Holds one geofence: an id, a centre point, a radius in maxDistance, an expiry time and the
 * PendingIntent attached to it. The JSON constructor reads id, longitude, latitude, maxDistance
 * and expirationDate and rejects coordinates out of range. Any failure during reading is rethrown
 * unchecked. Equality depends only on id.
 */
package de.lanremex;

import android.app.PendingIntent;
import android.location.Location;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class Geofence2 {
    /**
     * Uses a day.month.year pattern in the default time zone, so a parsed expiry falls at local
     * midnight at the start of that day.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public PendingIntent pendingIntent;
    public final String name;
    public long expirationTime;
    public String id;
    public Location location;
    public int maxDistance;

    public Geofence2() {
        this.name = "GeofenceLocation";
    }

    public Geofence2(JSONObject obj) {
        try {
            this.name = "GeofenceLocation";
            this.id = obj.getString("id");

            double lon = obj.getDouble("longitude");
            double lat = obj.getDouble("latitude");

            // For example, latitude 91 or longitude -181 is rejected, while exactly 90 and 180
            // pass.
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180)
                throw new Exception("Latitude or longitude exceeds max values");

            // The provider name is empty because the location is only used as a reference point
            // for distanceTo.
            this.location = new Location("");
            this.location.setLatitude(lat);
            this.location.setLongitude(lon);

            this.maxDistance = obj.getInt("maxDistance");
            // Stored as milliseconds since the epoch.
            this.expirationTime = dateFormat.parse(obj.getString("expirationDate")).getTime();
        } catch (Throwable x) {
            // JSONException, ParseException and the range Exception all leave the constructor
            // unchanged, without being declared.
            throw sneakyThrow(x);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass())
            return false;

        Geofence2 g = (Geofence2)obj;
        // Throws NullPointerException when this instance has no id, as after the no-argument
        // constructor.
        return this.id.equals(g.id);
    }

    public long getExpirationTime() {
        return this.expirationTime;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public String getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
