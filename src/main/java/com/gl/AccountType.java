/*
 * Kind of account identifier: a phone number or an email address.
 */
package com.gl;

public enum AccountType {
    PHONE,
    EMAIL,
}
