/*
 * Outcome passed to onThinkerStudyResponse: success, failure, timeout or cancel.
 */
package com.gl;

public enum StudyState {
    SUCCESS,
    FAILED,
    TIMEOUT,
    CANCEL,
}
