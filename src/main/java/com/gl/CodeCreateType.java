/*
 * Ways a code can be created: two RF bands or LIVO.
 */
package com.gl;

public enum CodeCreateType {
    RF315M,
    RF433M,
    LIVO,
}
