/*
 * Keeps registered geofences in line with a JSON list of locations through a GeofencingClient.
 * update and loadGeofences parse the list into Geofence2 objects and pass each unexpired one to
 * addGeofence, and update also removes fences that are no longer listed. All registrations share
 * one PendingIntent that broadcasts to LocationServiceReceiver. geofences holds the last parsed
 * list, while pendingGeofences gains only fences whose add the client confirmed, in asynchronous
 * callbacks. init creates the one shared instance.
 */
package de.lanremex;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import de.garrotec.geo.LocationServiceReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unused")
public class GeofenceHelper extends ContextWrapper{

    public GeofencingClient client;
    /**
     * Fences the client has confirmed as added; addPendingGeofence ignores further additions once
     * it holds 100.
     */
    public ArrayList<Geofence2> pendingGeofences;
    /**
     * The most recently parsed location list, which update compares the next list against; it is
     * null after update runs with geofencing turned off.
     */
    public ArrayList<Geofence2> geofences;
    /**
     * Shared broadcast intent for all fences; getPendingIntent builds it lazily and
     * removeActiveGeofences clears it.
     */
    public PendingIntent pendingIntent;
    public static GeofenceHelper instance;
    public final String TAG = "GeofenceHelper";

    public GeofenceHelper(Context base, GeofencingClient client) {
        super(base);
        this.client = client;
        pendingGeofences = new ArrayList<>();
    }

    public boolean hasPendingGeofences(){
        return pendingGeofences != null && pendingGeofences.size() > 0;
    }

    public final void addPendingGeofence(Geofence2 o) {
        if(pendingGeofences == null){
            pendingGeofences = new ArrayList<>();
        }

        if(pendingGeofences.size() < 100){
            pendingGeofences.add(o);
        }

    }

    public final void removeActiveGeofences(){
        if(pendingIntent == null){
            return;
        }

        // Removing by intent drops every fence registered with it, and clearing the field makes
        // the next getPendingIntent build a new one.
        client.removeGeofences(pendingIntent);
        pendingIntent = null;
    }

    public static GeofenceHelper init(Context base, GeofencingClient client){
        // Only the first call's context and client are kept; later calls return that instance and
        // ignore their arguments.
        if(instance == null){
            instance = new GeofenceHelper(base, client);
        }
        return instance;
    }

    public PendingIntent getPendingIntent(){
        if(pendingIntent != null){
            return pendingIntent;
        }

        Intent intent = new Intent(AppHelper.getApplication(), LocationServiceReceiver.class);
        int flag = 0;

        // With Flags.needsMutableFlag set, the intent is built with FLAG_MUTABLE plus
        // FLAG_UPDATE_CURRENT, otherwise with FLAG_UPDATE_CURRENT alone; request code 0 and the
        // same receiver give one broadcast target.
        if(Flags.needsMutableFlag){
            flag = PendingIntent.FLAG_MUTABLE;
            pendingIntent = PendingIntent.getBroadcast(AppHelper.getApplication(), 0, intent, flag | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
            pendingIntent = PendingIntent.getBroadcast(AppHelper.getApplication(), 0, intent, flag);
        }
        return pendingIntent;
    }

    public GeofencingRequest buildRequest(Geofence geofence){
        // The initial triggers make a fence fire right away if the device is already inside it or
        // dwelling there when it is added.
        return new GeofencingRequest.Builder().addGeofence(geofence).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL).build();
    }

    /**
     * When scheduling is off, all fences are dropped via disable and the stored list is cleared,
     * so a later update adds them again.
     */
    public void update(String locations) {
        if(!NetCheckController.getInstance().isGeofencingEnabled()){
            disable();
            geofences = null;
            return;
        }
        ArrayList<Geofence2> nextGeofences = parseLocations(locations);
        // Each new entry is matched against the old list: expired ones are skipped, unchanged ones
        // are kept as they are, and new or changed ones are added. Old entries left unmatched are
        // removed after the loop. Example: old [A, B] and new [A, C] with A unchanged leaves old
        // as [B], adds C and removes B.
        addFenceThen:
        for (Geofence2 o: nextGeofences) {
            // Skipped expired entries stay in nextGeofences and so become part of the stored list.
            if(o.getExpirationTime() <= System.currentTimeMillis()){
                continue;
            }
            if(geofences != null && geofences.size() > 0){
                for (Geofence2 o1: geofences) {
                    if(o.equals(o1)){
                        // The match is removed from the old list so it is not removed below; it
                        // is re-added only if its region or expiry changed. Leaving the inner
                        // loop right away avoids iterating a modified list.
                        geofences.remove(o1);
                        if(sameFence(o, o1)){
                            continue addFenceThen;
                        }
                        break;
                    }
                }
            }
            addGeofence(o);
        }

        /*remove geofences that are no longer listed*/
        if(geofences != null && geofences.size() > 0){
            ArrayList<String> ids = new ArrayList<>();
            for (Geofence2 next: geofences) {
                ids.add(next.getId());
            }
            // Removal is by request id, and pendingGeofences is pruned only once the client
            // reports success.
            removeGeofences(ids, geofences);
        }

        // The new list is stored at once, without waiting for the asynchronous adds and removals
        // to finish.
        geofences = nextGeofences;
    }

    /**
     * Compares position, radius and expiry with exact equality; equals in update decides whether
     * two entries are the same fence at all.
     */
    private static boolean sameFence(Geofence2 a, Geofence2 b){
        return a.getLocation().getLatitude() == b.getLocation().getLatitude()
                && a.getLocation().getLongitude() == b.getLocation().getLongitude()
                && a.getMaxDistance() == b.getMaxDistance()
                && a.getExpirationTime() == b.getExpirationTime();
    }

    public ArrayList<Geofence2> parseLocations(String locations) {
        ArrayList<Geofence2> geofences = new ArrayList<>();
        // Null or empty input yields an empty list, never null, so callers can iterate the result
        // directly.
        if(locations == null || locations.length() == 0){
            return geofences;
        }
        JSONArray geofencesJSON;
        try{
            geofencesJSON = new JSONArray(locations);
        }catch (JSONException e){
            Log2.error(TAG,"pareseLocations() - error while trying to parse JSON locations to JSONArray");
            return geofences;
        }

        // An entry that fails to parse is logged and skipped, and the remaining entries are still
        // returned.
        for (int i = 0; i < geofencesJSON.length(); i++) {
            try {
                geofences.add(new Geofence2(geofencesJSON.getJSONObject(i)));
            }catch (Exception e){
                Log2.error(TAG, "Error while trying to parse geofence location");
            }
        }
        return geofences;
    }

    public Geofence buildGeofence(String id, double lat, double lon, float radius, long expiration, int triggerType){
        // The builder takes a duration, so the absolute expiry is turned into the time left; an
        // expiry 3,600,000 ms from now gives one hour. The loitering delay of 1000*60*60 ms means
        // a dwell transition fires after one hour inside.
        return new Geofence.Builder()
                .setCircularRegion(lat,lon,radius)
                .setRequestId(id)
                .setExpirationDuration( expiration - System.currentTimeMillis())
                .setTransitionTypes(triggerType)
                .setLoiteringDelay(1000 * 60 * 60)
                .build();
    }

    public void loadGeofences(String geofencesJSON) {
        geofences = parseLocations(geofencesJSON);
        // When confirmed fences are already pending, the parsed list is only stored and nothing is
        // added again.
        if(!(pendingGeofences == null || pendingGeofences.size() == 0) && geofences != null){
            return;
        }
        for (Geofence2 o : geofences) {
            long time = o.getExpirationTime() - System.currentTimeMillis();
            if(time > 0){
                addGeofence(o);
            }
        }
    }

    public final void addGeofence(final Geofence2 gl){
        GeofencingRequest request = buildRequest(buildGeofence(
                gl.getId(),
                gl.getLocation().getLatitude(),
                gl.getLocation().getLongitude(),
                gl.getMaxDistance(),
                gl.getExpirationTime(),
                Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL
        ));
        gl.setPendingIntent(getPendingIntent());
        client.addGeofences(request, gl.getPendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log2.debug(TAG,"addGeofence() - Geofence added!");
                        // A fence enters pendingGeofences only after the client confirms the add.
                        addPendingGeofence(gl);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log2.debug(TAG, "addGeofence() - addOnFailureListener message:"+ describeError(e));
                        // A single failed add drops the shared PendingIntent, which removes every
                        // fence registered through it. The pending list is cleared so a later
                        // load adds them again; geofences stays for LocationTracker's own check.
                        removeActiveGeofences();
                        if(pendingGeofences != null){
                            pendingGeofences.clear();
                        }
                    }
                });
    }

    public final void removeGeofences(ArrayList<String> ids, ArrayList<Geofence2> locations){
        client.removeGeofences(ids)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // locations is the old list that update passed in; its entries leave
                        // pendingGeofences by equals.
                        pendingGeofences.removeAll(locations);
                        Log2.debug(TAG, "removeGeofences() - Geofences removed");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log2.error(TAG, "removeGeofences() - Failure on geofence removing");
                    }
                });
    }

    public void disable() {
        Log2.info(TAG, "Disable geofence!");
        // Without a built intent nothing is removed; the field itself is kept, so a later
        // getPendingIntent returns the same intent.
        if(pendingIntent != null){
            client.removeGeofences(pendingIntent);
            if(pendingGeofences != null && pendingGeofences.size() > 0){
                pendingGeofences.clear();
            }
        }
    }

    public String describeError(Exception e){
        if(e instanceof ApiException){
            // Three geofence status codes are reported by name, and every other error falls back
            // to the exception's localized message.
            switch (((ApiException) e).getStatusCode()) {
                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    return "GEOFENCE_NOT_AVAILABLE";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    return "GEOFENCE_TOO_MANY_GEOFENCES";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    return "GEOFENCE_TOO_MANY_PENDING_INTENTS";
            }
        }
        return e.getLocalizedMessage();
    }


    public List<Geofence2> getGeofences() {return this.geofences;}
}
