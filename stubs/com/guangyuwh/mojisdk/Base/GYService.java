// Stand-in for the MoJing voice SDK (com.guangyuwh.mojisdk, not to be had): the service the
// assistant starts; it hands the subclass the entity to fill.
package com.guangyuwh.mojisdk.Base;

import android.app.Service;

import com.guangyuwh.mojisdk.Data.GYENTITY;

public abstract class GYService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        onaddENTITY(new GYENTITY(this));
    }

    protected abstract void onaddENTITY(GYENTITY entity);
}
