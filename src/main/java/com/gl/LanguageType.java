/*
 * Two Chinese scripts and English as language choices.
 */
package com.gl;

public enum LanguageType {
    SIMPLIFIED_CHINESE,
    TRADITIONAL_CHINESE,
    ENGLISH,
}
