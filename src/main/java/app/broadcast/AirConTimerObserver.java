/*
 * Receives air-conditioner timer-list and timer-set responses for a device from the library's
 * observer; both overrides have empty bodies, so these callbacks change no state and send no
 * broadcast.
 */
package app.broadcast;

import com.gl.AcManageTimer;
import com.gl.ActionFullType;
import com.gl.AirConHandleObserver;
import com.gl.StateType;

import java.util.ArrayList;

public class AirConTimerObserver extends AirConHandleObserver {

    @Override
    public void fromDeviceAcManageTimerList(StateType state, String homeId,
                                            int deviceId, ArrayList<AcManageTimer> timerList) {

    }

    @Override
    public void fromDeviceAcManageTimerSet(StateType state, String homeId,
                                           int deviceId, ActionFullType action) {

    }
}
