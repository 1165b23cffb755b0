/*
 * Sets an activity's requested orientation from accelerometer and, when present, magnetic field
 * readings, and lets one or two check buttons force portrait or landscape. enable saves the
 * current requested orientation and registers both sensors; each sensor event stores the latest
 * values and calls updateOrientation, which uses pitch and roll angles when a magnetic sensor
 * exists and raw accelerometer values otherwise. mSensors doubles as the enabled flag, while pause
 * and resume only unregister and re-register. mForcedPortrait holds a manual choice until the
 * device is physically turned to match it, and a checked button means landscape.
 */
package app.orientation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.View;

import com.videogo.widget.CheckTextButton;

public class AutoRotateHelper implements SensorEventListener {
    private static final String TAG = AutoRotateHelper.class.getSimpleName();
    private final Activity mActivity;
    private final SensorManager mSensorManager;
    private final CheckTextButton mButton1, mButton2;
    /**
     * Index 0 is the accelerometer and index 1 the magnetic sensor, null when the device has none;
     * the array itself is null while disabled.
     */
    private Sensor[] mSensors;
    private float[] mAccelValues = new float[3], mMagnetValues = new float[3];
    /**
     * Requested orientation captured by enable and restored by disable.
     */
    private int mSavedOrientation;
    /**
     * null lets the sensor decide; true keeps portrait and false keeps landscape until the device
     * is held that way, when it resets to null.
     */
    private Boolean mForcedPortrait;

    public AutoRotateHelper(final Activity activity, final CheckTextButton button) {
        // Single-button form; mButton2 stays null and every button update skips it.
        this(activity, button, null);
    }

    public AutoRotateHelper(final Activity activity, final CheckTextButton button1, final CheckTextButton button2) {
        mActivity = activity;
        mSensorManager = (SensorManager) mActivity
                .getSystemService(Context.SENSOR_SERVICE);
        mButton1 = button1;
        // The first button stays disabled until enable runs and is disabled again by
        // disableListening.
        if (mButton1 != null) {
            button1.setEnabled(false);
            button1.setToggleEnable(false);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "mButton1_click");
                    // Clicks do nothing while disabled; a checked button forces portrait, an
                    // unchecked one landscape, and each force call then sets both buttons' checked
                    // state to match.
                    if (mSensors != null) {
                        if (mButton1.isChecked()) {
                            forcePortrait();
                        } else {
                            forceLandscape();
                        }
                    }
                }
            });
        }
        mButton2 = button2;
        if (mButton2 != null) {
            // Unlike the first button, this one is never enabled or disabled here.
            mButton2.setToggleEnable(false);
            mButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSensors != null) {
                        Log.e(TAG, "mButton2_click");
                        if (mButton2.isChecked()) {
                            forcePortrait();
                        } else {
                            forceLandscape();
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新竖竖屏自动横屏状态
     */
    private void applyPitchOrientation(final float[] values) {
        final int or = mActivity.getRequestedOrientation();
        // values are raw accelerometer readings in m/s², index 0 along x and 1 along y. A y in
        // (-2, 2] means the device is on its side, and x below 0 picks LANDSCAPE. Example: x -9.5,
        // y 0.3 requests LANDSCAPE unless portrait is forced.
        if ((-2 < values[1] && values[1] <= 2) && values[0] < 0) {
            // 正常横屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // A forced-portrait choice blocks this switch; null or false lets it through.
                if ((mForcedPortrait == null) || !mForcedPortrait) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            // Holding the device landscape ends a forced-landscape choice, so later readings may
            // rotate freely again.
            if ((mForcedPortrait != null) && !mForcedPortrait) {
                mForcedPortrait = null;
            }
        } else if (4 < values[1] && values[1] < 10) {
            // 传感器竖屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // y between 4 and 10 requests SENSOR_PORTRAIT unless landscape is forced.
                if ((mForcedPortrait == null) || mForcedPortrait) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if ((mForcedPortrait != null) && mForcedPortrait) {
                mForcedPortrait = null;
            }
        } else if (-10 < values[1] && values[1] < -4) {
            //竖屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // y between -10 and -4, the opposite sign, requests PORTRAIT under the same
                // forced-landscape block.
                if ((mForcedPortrait == null) || mForcedPortrait) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if ((mForcedPortrait != null) && mForcedPortrait) {
                mForcedPortrait = null;
            }
        } else if ((-2 < values[1] && values[1] <= 2) && values[0] > 0) {
            //传感器横屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                // x above 0 with the same y range picks SENSOR_LANDSCAPE; readings in the gaps
                // between ranges, such as y 3, change nothing.
                if ((mForcedPortrait == null) || !mForcedPortrait) {
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            if ((mForcedPortrait != null) && !mForcedPortrait) {
                mForcedPortrait = null;
            }
        }
    }

    /**
     * 横竖方向变化
     */
    private void applyRollOrientation(final float[] values) {
        // getOrientation gives radians; converting to degrees makes the ±10, ±40 and 90 bounds
        // below degrees, with index 1 pitch and index 2 roll.
        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        final int or = mActivity.getRequestedOrientation();
        // Example: pitch 5° and roll -60° requests LANDSCAPE; roll 60° with the same pitch
        // requests REVERSE_LANDSCAPE.
        if ((-10 < values[1] && values[1] <= 10) && values[2] < -40) {
            // 正常横屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if ((mForcedPortrait == null) || !mForcedPortrait) {
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            if ((mForcedPortrait != null) && !mForcedPortrait) {
                mForcedPortrait = null;
            }
        } else if (40 < values[1] && values[1] < 90) {
            // 反向竖屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // Pitch between 40° and 90° requests REVERSE_PORTRAIT, and pitch between -90° and
                // -40° PORTRAIT; both are skipped while landscape is forced.
                if ((mForcedPortrait == null) || mForcedPortrait) {
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if ((mForcedPortrait != null) && mForcedPortrait) {
                mForcedPortrait = null;
            }
        } else if (-90 < values[1] && values[1] < -40) {
            //竖屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if ((mForcedPortrait == null) || mForcedPortrait) {
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setButtonsChecked(false);
                }
            }
            if ((mForcedPortrait != null) && mForcedPortrait) {
                mForcedPortrait = null;
            }
        } else if ((-10 < values[1] && values[1] <= 10) && values[2] > 40) {
            //反向横屏
            if (or != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                if ((mForcedPortrait == null) || !mForcedPortrait) {
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    setButtonsChecked(true);
                }
            }
            if ((mForcedPortrait != null) && !mForcedPortrait) {
                mForcedPortrait = null;
            }
        }
    }

    /**
     * 更新屏幕方向
     */
    private void updateOrientation() {
        final float[] values = new float[3];
        final float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, mAccelValues, mMagnetValues);
        // Fills azimuth, pitch and roll from the rotation matrix built from the latest
        // accelerometer and magnetic values.
        SensorManager.getOrientation(R, values);
        // Nothing is applied while mSensors is null; without a magnetic sensor the angles are
        // ignored and raw accelerometer values are used instead.
        if (mSensors != null) {
            if (mSensors[1] == null) {
                applyPitchOrientation(mAccelValues);
            } else {
                applyRollOrientation(values);
            }
        }
    }

    public void disable() {
        disableListening(true);
    }

    /**
     * true sets back the orientation saved by enable, false leaves the current one; either way the
     * first button is disabled.
     */
    public void disableListening(final boolean restorePreviousRequestedOrientation) {
        if (mSensors != null) {
            mSensorManager.unregisterListener(this, mSensors[0]);
            mSensorManager.unregisterListener(this, mSensors[1]);
            // Clearing mSensors marks the helper disabled, so clicks and sensor updates are
            // ignored and a later enable can save and register again.
            mSensors = null;
            if (restorePreviousRequestedOrientation) {
                mActivity.setRequestedOrientation(mSavedOrientation);
            }
        }
        if (mButton1 != null) {
            mButton1.setEnabled(false);
        }
    }

    public void enable() {
        // Only the first enable after a disable saves the orientation and registers listeners;
        // repeated calls just re-enable the first button.
        if (mSensors == null) {
            mSavedOrientation = mActivity.getRequestedOrientation();
            mSensors = new Sensor[2];
            mSensors[0] = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensors[1] = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // Accelerometer should be mandatory, magnetic field sensor may be missing
            mSensorManager.registerListener(this, mSensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, mSensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (mButton1 != null) {
            mButton1.setEnabled(true);
        }
    }

    /**
     * Sets mForcedPortrait to false, so the sensor cannot pull back to portrait until the device
     * is actually held landscape.
     */
    public void forceLandscape() {
        Log.e(TAG, "landscape");
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setButtonsChecked(true);
        mForcedPortrait = false;
    }

    /**
     * Mirror of forceLandscape: true blocks sensor landscape until the device is held portrait.
     */
    public void forcePortrait() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setButtonsChecked(false);
        mForcedPortrait = true;
    }

    public void resume() {
        // Re-registers the sensors kept from enable; does nothing while disabled.
        if (mSensors != null) {
            mSensorManager.registerListener(this, mSensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, mSensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void pause() {
        // Unregisters but keeps mSensors, so the helper stays enabled and resume can restore
        // listening.
        if (mSensors != null) {
            mSensorManager.unregisterListener(this, mSensors[0]);
            mSensorManager.unregisterListener(this, mSensors[1]);
        }
    }

    /**
     * true marks landscape and false portrait on every button present.
     */
    public void setButtonsChecked(final boolean checked) {
        if (mButton1 != null) {
            mButton1.setChecked(checked);
        }
        if (mButton2 != null) {
            mButton2.setChecked(checked);
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        // We are not interested in accuracy changes
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Each event replaces the stored reading for its sensor type, and orientation is
        // recomputed on every event from either sensor.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                mAccelValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mMagnetValues = event.values;
                break;
            default:
                break;
        }
        updateOrientation();
    }
}
