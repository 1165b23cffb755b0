package sylarex;

import com.gl.ActionFullType;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.CodeCreateType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.gl.RcHandle;
import com.gl.RcHandleObserver;
import com.gl.RcStateInfo;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * Stand-in for the remote controls of libSylarex (the maker's own native core, "Sylarex", not
 * available): there is no hub to learn or send infrared codes, so remotes have no keys or
 * channels and key requests answer FAILED.
 */
class StandRcHandle extends RcHandle {
    private static final byte NOT_SENT = 1;
    private final Store store;
    private RcHandleObserver observer;

    StandRcHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(RcHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public byte thinkerKeyGetReq(String homeId, int deviceId) {
        store.post(() -> observer.thinkerKeyGetResp(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte thinkerKeySetReq(String homeId, int deviceId, ActionFullType action, KeyInfo keyInfo, String keyData) {
        store.post(() -> observer.thinkerKeySetResp(StateType.FAILED, homeId, deviceId, action, 0));
        return 0;
    }

    @Override
    public ArrayList<KeyInfo> getKeyList(String homeId, int deviceId) {
        return new ArrayList<>();
    }

    @Override
    public RcStateInfo getRcState(String homeId, int deviceId) {
        return null;
    }

    @Override
    public byte thinkerCtrlRcReq(String homeId, int deviceId, byte key) {
        return NOT_SENT;
    }

    @Override
    public String createCode(CodeCreateType type) {
        return "";
    }

    @Override
    public byte ctrlDbChannelReq(String homeId, int deviceId, ArrayList<ChannelCode> codes) {
        store.post(() -> observer.thinkerChannelCtrlResp(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte ctrlIrChannelReq(String homeId, int deviceId, ArrayList<Byte> keys) {
        store.post(() -> observer.thinkerChannelCtrlResp(StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public ArrayList<ChannelInfo> getChannelList(String homeId, int deviceId) {
        return new ArrayList<>();
    }

    @Override
    public void setChannelList(String homeId, int deviceId, ArrayList<ChannelInfo> channels) {
    }

    @Override
    public ArrayList<DeviceQuickInfo> getDeviceQuickList(String homeId, int deviceId) {
        return new ArrayList<>();
    }

    @Override
    public void roomDeviceKeyOrder(String homeId, int deviceId, ArrayList<OrderInfo> list) {
    }

    @Override
    public void roomDeviceQuickSet(String homeId, int deviceId, ActionFullType action, DeviceQuickInfo info) {
    }
}
