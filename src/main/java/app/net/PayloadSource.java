/*
 * Exposes primary and secondary payloads, each as an array of byte arrays.
 */
package app.net;

public interface PayloadSource {
    byte[][] getPrimaryPayloads();

    byte[][] getSecondaryPayloads();
}
