/*
 * The declaration order fixes the ordinals 0, 1 and 2 that are passed on.
 */
package connection;

/**
 * Where a doorbell player's connection stands. The ordinal is passed to DoorbellConnectTask.
 */
public enum ConnectionStatus {
    DIS_CONNECTED,
    CONNECTING,
    CONNECTED
}
