/*
 * Takes one reading from each available environment sensor per sampling round. stPrepare resets
 * every reading to its sentinel, clears the semaphore and registers a listener for each present
 * sensor. The listener stores only the first event of each sensor, releases one permit and
 * unregisters that sensor. stAddSample then waits in takeSnapshot, hands the SensorData or null to
 * the monitor and unregisters the remaining sensors, so stPrepare must run before each
 * stAddSample.
 */
package de.lanremex;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.garrotec.data.impl.Constants2;
import de.garrotec.data.impl.SensorData;
import de.garrotec.data.impl.StateRecord;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class SensorSampler extends SampleListenerAdapter
    implements Constants2 {

   public final SensorManager sensorManager;
   public final Sensor        lightSensor;
   public final Sensor        magneticSensor;
   public final Sensor	       proximitySensor;
   public final float         proximityRange;
   public final Sensor        pressureSensor;
   public final Sensor        humiditySensor;
   /**
    * Number of sensors found, which is also the number of permits takeSnapshot waits for.
    */
   public final int           sensorCount;
   public final SensorListener listener;
   /**
    * Holds one permit per sensor that has reported in the current round.
    */
   public final Semaphore     sampleSignal;

   /**
    * NaN means no magnetic reading yet, and the listener uses it to accept only the first event.
    */
   public float  magneticX,
                 magneticY,
                 magneticZ;

   /**
    * Short.MIN_VALUE marks a missing light or pressure reading, Byte.MIN_VALUE below a missing
    * proximity or humidity reading.
    */
   public short  light,
                 pressure;

   public byte   proximity,
                 humidity;

   public SensorSampler() {
      sensorManager   = AppHelper.getSensorManager();
      lightSensor     = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      magneticSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
      proximityRange  = (proximitySensor == null ? 0F
                                                 : proximitySensor.getMaximumRange());
      pressureSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
      humiditySensor  = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
      sensorCount = ( lightSensor     != null ? 1 : 0 )
            + ( magneticSensor  != null ? 1 : 0 )
            + ( proximitySensor != null ? 1 : 0 )
            + ( pressureSensor  != null ? 1 : 0 )
            + ( humiditySensor  != null ? 1 : 0 );

      this.listener = new SensorListener();
      this.sampleSignal = new Semaphore(0);

      this.magneticX =
      this.magneticY =
      this.magneticZ = Float.NaN;
      this.light     = Short.MIN_VALUE;
      this.proximity = Byte.MIN_VALUE;
      this.humidity  = Byte.MIN_VALUE;
      this.pressure  = Short.MIN_VALUE;
   }

   @Override
   public void stPrepare() {
      // With no sensors nothing is registered, and takeSnapshot returns a snapshot of sentinels at
      // once because it waits for zero permits.
      if (sensorCount > 0)
         registerListeners();
   }

   @Override
   public void stAddSample(SystemStateMonitor monitor, StateRecord state) {
      monitor.addSampleCallback(state, takeSnapshot(state));
      // Also covers sensors that did not report within the wait.
      sensorManager.unregisterListener(listener);
   }

   @Override
   public void stop() { }

   @Override
   public void start() { }

   public final
   SensorData takeSnapshot(StateRecord state) {
      try {
         // tryAcquire takes all permits or none, so after a timeout any leftover permits mean some
         // sensors did report, and a partial snapshot with sentinels for the rest is built.
         // Example: three sensors and two reported; the wait for three fails, two permits remain,
         // and the two values are kept.
         if (sampleSignal.tryAcquire(sensorCount, 1000L, TimeUnit.MILLISECONDS)
             || sampleSignal.availablePermits() != 0)
            return new SensorData(light,
                                  magneticX,
                                  magneticY,
                                  magneticZ,
                                  proximity,
                                  pressure,
                                  humidity);
      } catch (java.lang.InterruptedException e) {
         // Interrupted while waiting: no sample.
      }
      // Reached on interruption or when the timeout passes with no sensor having reported.
      return null;
   }

   public final
   void registerListeners() {
      // Resets readings so the listener accepts the first event of the new round.
      this.magneticX = Float.NaN;
      this.magneticY = Float.NaN;
      this.magneticZ = Float.NaN;
      this.light     = Short.MIN_VALUE;
      this.proximity = Byte.MIN_VALUE;
      this.pressure  = Short.MIN_VALUE;
      this.humidity  = Byte.MIN_VALUE;
      // Discards permits left from an earlier round, which would otherwise satisfy the next wait
      // before any new reading arrives.
      sampleSignal.drainPermits();
      registerListener(sensorManager, listener, lightSensor);
      registerListener(sensorManager, listener, magneticSensor);
      registerListener(sensorManager, listener, proximitySensor);
      registerListener(sensorManager, listener, pressureSensor);
      registerListener(sensorManager, listener, humiditySensor);
   }

   public final class SensorListener implements SensorEventListener {

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) { }

      @Override
      public void onSensorChanged(SensorEvent event) {
         switch (event.sensor.getType()) {
         case Sensor.TYPE_LIGHT:
            // Only the first event per round is stored; the sensor is then unregistered so no
            // later event overwrites it.
            if (light == Short.MIN_VALUE) {
               light = clampToShort(event.values[0]);
               sampleSignal.release();
               sensorManager.unregisterListener(listener, lightSensor);
            }
            break;
         case Sensor.TYPE_MAGNETIC_FIELD:
            if (Float.isNaN(magneticX)) {
               magneticX = event.values[0];
               magneticY = event.values[1];
               magneticZ = event.values[2];
               sampleSignal.release();
               sensorManager.unregisterListener(listener, magneticSensor);
            }
            break;
         case Sensor.TYPE_PROXIMITY:
            if (proximity == Byte.MIN_VALUE) {
               // Stored as a percentage of the maximum range read in the constructor.
               proximity = toProximityPercent(event.values[0],
                                              proximityRange,
                                              proximitySensor.getName());
               sampleSignal.release();
               sensorManager.unregisterListener(listener, proximitySensor);
            }
            break;
         case Sensor.TYPE_PRESSURE:
            if (pressure == Short.MIN_VALUE) {
               // Negative pressure becomes 0 and the fraction is dropped, e.g. 1013.6 becomes
               // 1013.
               pressure = (short)Math.max(0F, event.values[0]);
               sampleSignal.release();
               sensorManager.unregisterListener(listener, pressureSensor);
            }
            break;
         case Sensor.TYPE_RELATIVE_HUMIDITY:
            if (humidity == Byte.MIN_VALUE) {
               humidity = (byte)Math.max(0F, event.values[0]);
               sampleSignal.release();
               sensorManager.unregisterListener(listener, humiditySensor);
            }
            break;
         default:
            assert false;
         }
      }
   }

   public static
   void registerListener(SensorManager sensorManager,
                         SensorListener listener,
                         Sensor sensor) {
      // Absent sensors are skipped, so callers can pass the constructor's null fields unchecked.
      if (sensor != null)
         sensorManager.registerListener(listener,
                                        sensor,
                                        SensorManager.SENSOR_DELAY_UI);
   }

   public static
   byte toProximityPercent(float value, float max, String sourceCaption) {
      // A negative reading counts as 0 when the range is positive; the percentage is truncated, so
      // value 3 with maximum 5 gives 60 and value 5 gives 100.
      if (value < 0F && max > 0F)
         value = 0F;
      int percent = (int)(value / max * 100F);
      byte packed = (byte)percent;
      // Results outside 0 to 100, such as a reading above the range or a positive value over a
      // zero range, are logged and replaced by the sentinel.
      if (percent < 0 || percent > 100) {
         Log2.debug("NCsysStateDevSensors",
               sourceCaption + " value: %d max: %d",
               value,
               max);
         packed = Byte.MIN_VALUE;
      }
      return packed;
   }

   public static
   short clampToShort(float value) {
      // Values at or past either short bound become Short.MIN_VALUE, so the sentinel never stands
      // for a real reading; others are truncated, e.g. 250.9 becomes 250.
      return (!(value >= Short.MAX_VALUE)
                 && !(value <= Short.MIN_VALUE)
              ? (short)value
              : Short.MIN_VALUE);
   }
}
