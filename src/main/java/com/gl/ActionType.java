/*
 * Chooses between changing a setting and only checking it.
 */
package com.gl;

public enum ActionType {
    MODIFY,
    CHECK,
}
