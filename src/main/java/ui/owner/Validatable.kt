/*
 * Declares one read-only flag by which implementers report whether they are valid.
 */
package ui.owner

interface Validatable {
    val isValid: Boolean
}
