/*
 * Operation a set request asks for, echoed back in its response: insert, delete, update or get.
 */
package com.gl;

public enum ActionFullType {
    INSERT,
    DELETE,
    UPDATE,
    GET,
}
