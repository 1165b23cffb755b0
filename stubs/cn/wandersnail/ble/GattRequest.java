// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central:
// a request run on a connection's GATT.
package cn.wandersnail.ble;

class GattRequest implements Request {
    final RequestBuilder<?> spec;

    GattRequest(RequestBuilder<?> spec) {
        this.spec = spec;
    }

    @Override
    public RequestType getType() {
        return spec.type;
    }

    @Override
    public void execute(Connection connection) {
        if (connection != null) {
            connection.execute(this);
        }
    }
}
