/*
 * Read-only access to the numbers a Wi-Fi setup broadcast runs on: millisecond timeouts and
 * intervals, ports, counts, retry limits and the multicast address.
 */
package app.net;

/**
 * The timing, port and retry settings of the Wi-Fi setup broadcast that NetConfig supplies.
 */
public interface NetConfigSource {
    int getTtl();
    long getTotalTimeoutMs();
    int getBatchSize();
    long getResendIntervalMs();
    long getConnectTimeoutMs();
    /**
     * This is the only value a caller can change through this interface.
     */
    void setTtl(int ttl);
    int getRetryCount();
    int getGroupCount();
    String getMulticastAddress();
    long getKeepAliveMs();
    int getUdpPort();
    int getTcpPort();
    int getTotalPorts();
    int getWorkerCount();
    int getPrimaryPort();
    int getMaxRetries();
    int getSecondaryPort();
    int getPortOffset();
}
