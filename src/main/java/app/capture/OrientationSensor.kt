/*
 * Tracks device azimuth, pitch and roll in whole degrees from the magnetometer and accelerometer.
 * Construction registers one listener for both sensors. Magnetic readings are only stored; each
 * accelerometer reading is combined with the latest stored one into a rotation matrix and then
 * orientation angles. These update the public fields and are passed to orientationListener.
 * Updates keep coming until close unregisters the listener.
 */
package app.capture

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.log.CloseableUtils
import java.io.Closeable

internal class OrientationSensor(context: Context) : Closeable {
    var sensorManager: SensorManager? = null

    inner class SensorListener : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                // Keeps the latest magnetic vector; until the first one arrives, geomagnetic holds
                // the zeros it was created with.
                Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values
                Sensor.TYPE_ACCELEROMETER -> {
                    SensorManager.getRotationMatrix(rotationMatrix, null, event.values, geomagnetic)
                    // getOrientation fills index 0 with azimuth, 1 with pitch and 2 with roll, all
                    // in radians, hence the conversion to degrees below.
                    SensorManager.getOrientation(rotationMatrix, orientationAngles)
                    azimuth = CloseableUtils.roundDegrees(Math.toDegrees(orientationAngles[0].toDouble()))
                    pitch = CloseableUtils.roundDegrees(Math.toDegrees(orientationAngles[1].toDouble()))
                    roll = CloseableUtils.roundDegrees(Math.toDegrees(orientationAngles[2].toDouble()))
                    orientationListener?.invoke(azimuth, pitch, roll)
                }
            }
        }
    }

    private var sensorListener: SensorListener? = null
    private var geomagnetic = FloatArray(3)
    /**
     * Reused on every event, so no arrays are allocated per reading.
     */
    private val rotationMatrix = FloatArray(9)

    var orientationListener: ((azimuth: Int, pitch: Int, roll: Int) -> Unit)? = null

    private val orientationAngles = FloatArray(3)
    var azimuth = 0
    @JvmField var pitch = 0
    @JvmField var roll = 0

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensorMagneticField = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val sensorAccelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        sensorListener = SensorListener()

        sensorManager?.registerListener(sensorListener, sensorMagneticField,
                SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager?.registerListener(sensorListener, sensorAccelerometer,
                SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * The manager is nulled under the monitor, so only the first call unregisters; the callback is
     * cleared afterwards, outside the lock.
     */
    override fun close() {
        synchronized(this) {
            val manager = sensorManager ?: return
            sensorManager = null
            val listener = sensorListener
            sensorListener = null
            if (listener != null) manager.unregisterListener(listener)
        }
        orientationListener = null
    }
}
