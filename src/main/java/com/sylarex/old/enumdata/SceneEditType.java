/*
 * Three scene edit states: none, deleting or sorting, in order.
 */
package com.sylarex.old.enumdata;

public enum  SceneEditType {
    SCENE_NOTHING, SCENE_DEL, SCENE_SORT
}
