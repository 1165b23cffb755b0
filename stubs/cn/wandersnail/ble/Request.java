// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central.
package cn.wandersnail.ble;

public interface Request {
    RequestType getType();

    void execute(Connection connection);
}
