package sylarex;

import com.gl.DiscoverDeviceInfo;
import com.gl.GSMModelModel;
import com.gl.LanguageType;
import com.gl.StateType;
import com.gl.StudyState;
import com.gl.TempAndHumInfo;
import com.gl.TempHumInfo;
import com.gl.ThinkerHandle;
import com.gl.ThinkerHandleObserver;

import java.util.ArrayList;

/**
 * Stand-in for the hub (Thinker) requests of libSylarex (the maker's own native core,
 * "Sylarex", not available): there is no hub to learn codes, join a router or carry a GSM
 * module, so these requests answer that they failed; a hub's sensor reports what is stored.
 */
class StandThinkerHandle extends ThinkerHandle {
    private static final byte NOT_SENT = 1;
    private final Store store;
    private ThinkerHandleObserver observer;

    StandThinkerHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(ThinkerHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId) {
        return tempAndHum(store.home(homeId), deviceId);
    }

    /**
     * What a device of the home measures. There is no sensor, so a held device reports what a
     * hub that has measured nothing yet reports: 0.0 degrees and 0 % humidity. Null for a device
     * the home doesn't hold.
     */
    static TempAndHumInfo tempAndHum(Store.Home home, int deviceId) {
        return home == null || home.device(deviceId) == null ? null : new TempAndHumInfo(0, 0);
    }

    @Override
    public byte thinkerEnterStudy(String homeId, int deviceId) {
        store.post(() -> observer.onThinkerStudyResponse(homeId, deviceId, StudyState.FAILED, 0, ""));
        return 0;
    }

    @Override
    public byte thinkerCancelStudy(String homeId, int deviceId) {
        store.post(() -> observer.onThinkerStudyResponse(homeId, deviceId, StudyState.CANCEL, 0, ""));
        return 0;
    }

    @Override
    public byte thinkerEnterMatch(String homeId, int deviceId) {
        store.post(() -> observer.onSmartMatchResponse(homeId, deviceId, new ArrayList<>()));
        return 0;
    }

    @Override
    public byte thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte codeType) {
        store.post(() -> observer.onSendCodeResponse(homeId, deviceId, false));
        return 0;
    }

    @Override
    public byte thinkerSetRouterInfo(String homeId, int deviceId, String info) {
        return NOT_SENT;
    }

    @Override
    public void setThinkerRouterInfoForGuide(DiscoverDeviceInfo discoverDeviceInfo, String info) {
    }

    @Override
    public byte toDeviceGSMInfoGet(String homeId, int deviceId) {
        store.post(() -> observer.fromDeviceGSMInfoGet(StateType.FAILED, homeId, deviceId, null));
        return 0;
    }

    @Override
    public byte toDeviceGSMCallSet(String homeId, int deviceId, boolean callOn, String phone) {
        store.post(() -> observer.fromDeviceGSMCallSet(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceGSMSmsSet(String homeId, int deviceId, String action, String phone) {
        store.post(() -> observer.fromDeviceGSMSmsSet(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceGSMModelSet(String homeId, int deviceId, String action, GSMModelModel model) {
        store.post(() -> observer.fromDeviceGSMModelSet(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language) {
        store.post(() -> observer.fromDeviceGSMLangSet(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceTempHumOffsetGet(String homeId, int deviceId) {
        store.post(() -> observer.fromDeviceTempHumOffsetGet(StateType.FAILED, homeId, deviceId, null));
        return 0;
    }

    @Override
    public byte toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo offset) {
        store.post(() -> observer.fromDeviceTempHumOffsetSet(StateType.FAILED, homeId, deviceId));
        return 0;
    }
}
