/*
 * Holds one snapshot of a sub-device's state as returned by SlaveHandle.getSlaveState: the host it
 * belongs to, its connection state, firmware version, plain readings for dimmer light, curtain,
 * illuminance, batteries and modes, plus nested state objects for AC panels, BLE dimmers, door
 * locks, feedback switches and relays. The constructor copies each argument into a public mutable
 * field and each getter returns that field unchanged, so a write to a field is seen by later
 * getter calls. Serializing it succeeds only if the referenced nested objects are themselves
 * serializable.
 */
package com.gl;

import java.io.Serializable;

/**
 * brief 子设备状态信息
 */
public final class SlaveStateInfo implements Serializable {
    /**
     * brief 归属于哪个主机
     */
    public int mHostDeviceId;
    /**
     * brief 是否在线
     * 0   正常
     * 1   在线
     * 2   离线
     * 3   上线需要更新fsm_version
     * 4   后台更新中，绑定设备不用管
     * 5   上线需要更新fsm_version，需要弹窗
     */
    public DevConnectState mOnline;
    /**
     * brief 固件versionu8
     */
    public int mVer;
    /**
     * brief 调光器灯光值 0~100
     */
    public int mCurLight;
    /**
     * brief 窗帘状态
     * CurtainStateStop       0
     * CurtainStateOpening;   1
     * CurtainStateClosing;   2
     * CurtainStateOpen;      3
     * CurtainStateClose;     4
     * CurtainStateOpenPart;  5
     * CurtainStateOpenDone;  6
     * CurtainStateCloseDone; 7
     * CurtainStateLockOn;    8
     * CurtainStateLockOff;   9
     * CurtainStateEce;           10       Electric control elimination  电控取消
     */
    public int mCurtainState;
    /**
     * brief 门感光照值，单位lux
     * 10 - 30000 lux
     */
    public int mIlluminance;
    /**
     * brief 万能面板电池电量值
     * 0 - 100%
     */
    public int mMacroPanelBattery;
    /**
     * brief 恢复出厂设置
     * 0 - 出厂设置模式
     * 1 - 正常模式
     */
    public boolean mMacroPanelSafeMode;
    /**
     * brief 夹具状态
     * 0-闭合
     * 1-张开
     */
    public boolean mManipulatorState;
    /**
     * brief 安全遥控模式
     * 0 - 出厂设置模式
     * 1 - 正常模式
     */
    public boolean mSafeRCMode;
    /**
     * brief 传感器电池电量值
     * 0 - 100%
     */
    public int mSensorBattery;
    /**
     * brief 传感器触发状态
     * 0 - 正常模式
     * 1 - 触发模式
     */
    public boolean mSensorState;
    /**
     * brief 数据内容
     */
    public AcPanelStateInfo mAcPanelState;
    /**
     * brief ac面板绑定设备
     */
    public AcPanelBind mAcPanelBind;
    /**
     * brief BLE调光状态
     */
    public BLEDimmerState mBLEDimmerState;
    /**
     * brief 门锁状态
     */
    public SlaveDoorState mDoorState;
    /**
     * brief FB1开关状态
     */
    public FeedbackSwitchState mSwitchState;
    /**
     * brief 继电器状态协议
     */
    public RelayState mRelayState;

    /**
     * Stores every argument as given with no range or null check, so the ranges listed on the
     * fields, such as 0 to 100 for light and battery or 10 to 30000 lux, are not enforced here.
     * Object arguments are kept by reference, not copied, so later changes made to them show
     * through this instance.
     */
    public SlaveStateInfo(int hostDeviceId, DevConnectState online, int ver, int curLight, int curtainState, int illuminance, int macroPanelBattery, boolean macroPanelSafeMode, boolean manipulatorState, boolean safeRCMode, int sensorBattery, boolean sensorState, AcPanelStateInfo acPanelState, AcPanelBind acPanelBind, BLEDimmerState bleDimmerState, SlaveDoorState doorState, FeedbackSwitchState switchState, RelayState relayState) {
        this.mHostDeviceId = hostDeviceId;
        this.mOnline = online;
        this.mVer = ver;
        this.mCurLight = curLight;
        this.mCurtainState = curtainState;
        this.mIlluminance = illuminance;
        this.mMacroPanelBattery = macroPanelBattery;
        this.mMacroPanelSafeMode = macroPanelSafeMode;
        this.mManipulatorState = manipulatorState;
        this.mSafeRCMode = safeRCMode;
        this.mSensorBattery = sensorBattery;
        this.mSensorState = sensorState;
        this.mAcPanelState = acPanelState;
        this.mAcPanelBind = acPanelBind;
        this.mBLEDimmerState = bleDimmerState;
        this.mDoorState = doorState;
        this.mSwitchState = switchState;
        this.mRelayState = relayState;
    }

    public int getHostDeviceId() {
        return mHostDeviceId;
    }

    /**
     * Returns the enum held in mOnline as stored, so it is null if the constructor received null.
     */
    public DevConnectState getOnline() {
        return mOnline;
    }

    public int getVer() {
        return mVer;
    }

    public int getCurLight() {
        return mCurLight;
    }

    /**
     * Returns the raw curtain code with no mapping or check, so a value outside the listed 0 to 10
     * passes through unchanged.
     */
    public int getCurtainState() {
        return mCurtainState;
    }

    public int getIlluminance() {
        return mIlluminance;
    }

    public int getMacroPanelBattery() {
        return mMacroPanelBattery;
    }

    /**
     * The field is a boolean, so by its comment true stands for 1 (normal mode) and false for 0
     * (factory-setting mode); the same mapping applies to the safe remote mode.
     */
    public boolean getMacroPanelSafeMode() {
        return mMacroPanelSafeMode;
    }

    public boolean getManipulatorState() {
        return mManipulatorState;
    }

    public boolean getSafeRCMode() {
        return mSafeRCMode;
    }

    public int getSensorBattery() {
        return mSensorBattery;
    }

    public boolean getSensorState() {
        return mSensorState;
    }

    /**
     * Returns the nested object by reference, so changes made through it alter this snapshot too;
     * a null argument stays null.
     */
    public AcPanelStateInfo getAcPanelState() {
        return mAcPanelState;
    }

    public AcPanelBind getAcPanelBind() {
        return mAcPanelBind;
    }

    public BLEDimmerState getBLEDimmerState() {
        return mBLEDimmerState;
    }

    public SlaveDoorState getDoorState() {
        return mDoorState;
    }

    public FeedbackSwitchState getSwitchState() {
        return mSwitchState;
    }

    public RelayState getRelayState() {
        return mRelayState;
    }

    @Override
    public String toString() {
        // Builds a one-line dump in field declaration order; string concatenation prints null
        // object fields as the text null and calls toString on the nested objects, so their own
        // format appears inline.
        return "SlaveStateInfo{" +
                "mHostDeviceId=" + mHostDeviceId +
                ",mOnline=" + mOnline +
                ",mVer=" + mVer +
                ",mCurLight=" + mCurLight +
                ",mCurtainState=" + mCurtainState +
                ",mIlluminance=" + mIlluminance +
                ",mMacroPanelBattery=" + mMacroPanelBattery +
                ",mMacroPanelSafeMode=" + mMacroPanelSafeMode +
                ",mManipulatorState=" + mManipulatorState +
                ",mSafeRCMode=" + mSafeRCMode +
                ",mSensorBattery=" + mSensorBattery +
                ",mSensorState=" + mSensorState +
                ",mAcPanelState=" + mAcPanelState +
                ",mAcPanelBind=" + mAcPanelBind +
                ",mBLEDimmerState=" + mBLEDimmerState +
                ",mDoorState=" + mDoorState +
                ",mSwitchState=" + mSwitchState +
                ",mRelayState=" + mRelayState +
                "}";
    }
}
