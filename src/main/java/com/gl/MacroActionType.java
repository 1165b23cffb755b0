/*
 * Five constants whose ordinal() values follow declaration order, with DEVICE as 0 and MACRO as 4.
 */
package com.gl;

/**
 * 宏操作的类型
 */
public enum MacroActionType {
    DEVICE,
    JDPLAY,
    MTS,
    CAMERA,
    MACRO
}
