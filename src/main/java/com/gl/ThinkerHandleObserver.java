/*
 * The from-prefixed callbacks lead with a StateType result and answer the GSM and offset requests.
 * The on-prefixed callbacks carry no StateType and report router setup, matching, learning and
 * code sending.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of hub (Thinker) requests made through ThinkerHandle.
 */
public abstract class ThinkerHandleObserver {
    public abstract void fromDeviceGSMCallSet(StateType state, String homeId, int devId);

    public abstract void fromDeviceGSMInfoGet(StateType state, String homeId, int devId, GSMModelInfo gsmModelInfo);

    public abstract void fromDeviceGSMLangSet(StateType state, String homeId, int devId);

    public abstract void fromDeviceGSMModelSet(StateType state, String homeId, int devId);

    public abstract void fromDeviceGSMSmsSet(StateType state, String homeId, int devId);

    public abstract void fromDeviceTempHumOffsetGet(StateType state, String homeId, int devId, TempHumInfo tempHumInfo);

    public abstract void fromDeviceTempHumOffsetSet(StateType state, String homeId, int devId);

    /**
     * Answers thinkerSetRouterInfo or the guide setup with a subGl string.
     */
    public abstract void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String subGl);

    public abstract void onSmartMatchResponse(String homeId, int deviceId, ArrayList<String> subCodeList);

    /**
     * studyType and studyData arrive next to the StudyState outcome of thinkerEnterStudy.
     */
    public abstract void onThinkerStudyResponse(String homeId, int deviceId, StudyState studyState, int studyType, String studyData);

    public abstract void onSendCodeResponse(String homeId, int deviceId, boolean success);
}
