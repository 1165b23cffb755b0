/*
 * Eight dialog styles, from input and number entry to warnings.
 */
package com.sylarex.old.enumdata;

public enum  DialogType {
    InputDialog,
    Common,
    CustomDialog,
    InputNumber,
    SecurityAlarm,
    WarningDialog,
    TowInputDialog,
    CustomTitleDialog
}
