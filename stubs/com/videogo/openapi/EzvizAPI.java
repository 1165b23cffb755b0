// Stand-in for the EZVIZ open SDK's network layer (com.videogo.openapi.EzvizAPI): present once the
// SDK is initialised; a network change needs no work here.
package com.videogo.openapi;

public class EzvizAPI {
    private static EzvizAPI instance;

    static synchronized void init() {
        if (instance == null) {
            instance = new EzvizAPI();
        }
    }

    public static synchronized EzvizAPI getInstance() {
        return instance;
    }

    public void refreshNetwork() {
    }
}
