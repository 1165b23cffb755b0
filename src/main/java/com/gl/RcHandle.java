/*
 * Subclasses supply the transport, and init registers the RcHandleObserver. The byte-returning
 * requests for keys and channels answer through that observer. getKeyList, getRcState,
 * getChannelList and getDeviceQuickList return their data directly, while setChannelList,
 * roomDeviceKeyOrder and roomDeviceQuickSet return nothing.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Remote controls kept on a hub: their keys, channels and quick keys. Answers come through
 * RcHandleObserver.
 */
public abstract class RcHandle {
    public abstract void init(RcHandleObserver observer);

    public abstract byte thinkerKeyGetReq(String homeId, int deviceId);

    /**
     * keyInfo describes the key and keyData carries its code. The answer, thinkerKeySetResp,
     * echoes the ActionFullType and a key id.
     */
    public abstract byte thinkerKeySetReq(String homeId, int deviceId, ActionFullType action, KeyInfo keyInfo, String keyData);

    public abstract ArrayList<KeyInfo> getKeyList(String homeId, int deviceId);

    public abstract RcStateInfo getRcState(String homeId, int deviceId);

    public abstract byte thinkerCtrlRcReq(String homeId, int deviceId, byte key);

    /**
     * Takes no home or device, only a CodeCreateType, and returns a String.
     */
    public abstract String createCode(CodeCreateType type);

    /**
     * Both channel requests answer through thinkerChannelCtrlResp; the first takes ChannelCode
     * values and the second takes key bytes.
     */
    public abstract byte ctrlDbChannelReq(String homeId, int deviceId, ArrayList<ChannelCode> codes);

    public abstract byte ctrlIrChannelReq(String homeId, int deviceId, ArrayList<Byte> keys);

    public abstract ArrayList<ChannelInfo> getChannelList(String homeId, int deviceId);

    public abstract void setChannelList(String homeId, int deviceId, ArrayList<ChannelInfo> channels);

    public abstract ArrayList<DeviceQuickInfo> getDeviceQuickList(String homeId, int deviceId);

    /**
     * Takes the whole ordered list of OrderInfo pairs rather than a single move.
     */
    public abstract void roomDeviceKeyOrder(String homeId, int deviceId, ArrayList<OrderInfo> list);

    public abstract void roomDeviceQuickSet(String homeId, int deviceId, ActionFullType action, DeviceQuickInfo info);
}
