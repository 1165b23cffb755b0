/*
 * Holds fixed network settings behind NetConfigSource: timeouts, retry and worker counts, ports
 * and a TTL, all set by field initialisers, with only the TTL changeable afterwards. Most getters
 * return a field as is; getTotalTimeoutMs and getTotalPorts add two fields, and
 * getMulticastAddress builds a fresh address on every call from a counter shared by all instances.
 */
package app.net;

public class NetConfig implements NetConfigSource {
    private static int requestCounter;

    private long keepAliveMs = 8L;
    private long resendIntervalMs = 8L;
    private long connectTimeoutMs = 2000L;
    private long readTimeoutMs = 4000L;
    private int retryCount = 1;
    private int workerCount = 1;
    private int maxRetries = 6;
    private int batchSize = 4;
    private int portOffset = 11;
    private int primaryPort = 18266;
    private int secondaryPort = 7001;
    private int tcpPort = 15000;
    private int udpPort = 45000;
    private int groupCount = 1;
    private int ttl = 1;

    /**
     * Yields 1 to 100 in turn: counter 0 gives 1, 99 gives 100, and 100 wraps back to 1. Each call
     * advances the shared counter.
     */
    private static int nextHostSuffix() {
        int sequence = requestCounter++;
        return sequence % 100 + 1;
    }

    @Override
    public int getTtl() {
        return ttl;
    }

    @Override
    public long getTotalTimeoutMs() {
        // With the defaults this is 2000 + 4000 = 6000 ms.
        return connectTimeoutMs + readTimeoutMs;
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public long getResendIntervalMs() {
        return resendIntervalMs;
    }

    @Override
    public long getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    @Override
    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getGroupCount() {
        return groupCount;
    }

    @Override
    public String getMulticastAddress() {
        int hostSuffix = nextHostSuffix();
        return "234." + hostSuffix + "." + hostSuffix + "." + hostSuffix;
    }

    @Override
    public long getKeepAliveMs() {
        return keepAliveMs;
    }

    @Override
    public int getUdpPort() {
        return udpPort;
    }

    @Override
    public int getTcpPort() {
        return tcpPort;
    }

    @Override
    public int getTotalPorts() {
        return tcpPort + udpPort;
    }

    @Override
    public int getWorkerCount() {
        return workerCount;
    }

    @Override
    public int getPrimaryPort() {
        return primaryPort;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public int getSecondaryPort() {
        return secondaryPort;
    }

    @Override
    public int getPortOffset() {
        return portOffset;
    }
}
