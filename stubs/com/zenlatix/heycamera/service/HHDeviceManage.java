// Stand-in for the HeyCamera SDK's camera registry (com.zenlatix.heycamera.service.HHDeviceManage):
// the cameras the app has registered, by their id.
package com.zenlatix.heycamera.service;

import com.zenlatix.heycamera.HHCamera;

import java.util.LinkedHashMap;
import java.util.Map;

public class HHDeviceManage {
    private static final Map<String, HHCamera> devices = new LinkedHashMap<>();

    public static synchronized void addDevice(HHCamera camera) {
        devices.put(camera.getHid(), camera);
    }

    public static synchronized HHCamera getDevice(String hid) {
        return devices.get(hid);
    }

    public static synchronized void delDevice(String hid) {
        HHCamera camera = devices.remove(hid);
        if (camera != null) {
            camera.stopAllService();
        }
    }

    public static synchronized int size() {
        return devices.size();
    }
}
