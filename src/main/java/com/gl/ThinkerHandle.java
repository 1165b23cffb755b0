/*
 * Subclasses supply the transport, and init registers the ThinkerHandleObserver.
 * getThinkerTempAndHum returns its reading directly and setThinkerRouterInfoForGuide returns
 * nothing. The byte-returning requests get their answers through the observer: the GSM and offset
 * calls through the from-prefixed callbacks of matching names, and the others through the
 * on-prefixed ones.
 */
package com.gl;

/**
 * Hub (Thinker) requests: learning and sending codes, router settings, GSM module and sensor
 * offsets. Answers come through ThinkerHandleObserver.
 */
public abstract class ThinkerHandle {
    public abstract void init(ThinkerHandleObserver observer);

    public abstract TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId);

    /**
     * The result comes in onThinkerStudyResponse as a StudyState with a type and data string;
     * thinkerCancelStudy is the matching cancel.
     */
    public abstract byte thinkerEnterStudy(String homeId, int deviceId);

    public abstract byte thinkerCancelStudy(String homeId, int deviceId);

    /**
     * Answered by onSmartMatchResponse with a list of code strings.
     */
    public abstract byte thinkerEnterMatch(String homeId, int deviceId);

    /**
     * Sends the raw code bytes with a codeType byte; onSendCodeResponse reports back only a
     * success flag.
     */
    public abstract byte thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte codeType);

    public abstract byte thinkerSetRouterInfo(String homeId, int deviceId, String info);

    /**
     * Takes a DiscoverDeviceInfo instead of a home id and device id, and returns no status byte.
     */
    public abstract void setThinkerRouterInfoForGuide(DiscoverDeviceInfo discoverDeviceInfo, String info);

    public abstract byte toDeviceGSMInfoGet(String homeId, int deviceId);

    public abstract byte toDeviceGSMCallSet(String homeId, int deviceId, boolean callOn, String phone);

    public abstract byte toDeviceGSMSmsSet(String homeId, int deviceId, String action, String phone);

    public abstract byte toDeviceGSMModelSet(String homeId, int deviceId, String action, GSMModelModel model);

    public abstract byte toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language);

    public abstract byte toDeviceTempHumOffsetGet(String homeId, int deviceId);

    public abstract byte toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo offset);
}
