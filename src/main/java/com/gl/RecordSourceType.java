/*
 * Values of SubRecordInfo.mSource. Declaration order fixes each constant's ordinal, with APP at 0.
 */
package com.gl;

/**
 * Where a slave device's recorded change was commanded from: the app, the server, a
 * multi-control link, the device itself, or a scene.
 */
public enum RecordSourceType {
    APP,
    SERVER,
    MULTI,
    PHY,
    SCENE,
}
