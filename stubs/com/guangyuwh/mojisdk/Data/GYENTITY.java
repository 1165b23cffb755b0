// Stand-in for the MoJing voice SDK (com.guangyuwh.mojisdk, not to be had): the words the
// assistant should recognise; saveENITY sends them to the assistant as one broadcast.
package com.guangyuwh.mojisdk.Data;

import android.content.Context;
import android.content.Intent;

import com.guangyuwh.mojisdk.Util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class GYENTITY {

    private final transient Context context;
    private final List<String> entities = new ArrayList<>();

    public GYENTITY(Context context) {
        this.context = context;
    }

    public void setENTITY(String entity) {
        entities.add(entity);
    }

    public List<String> getENTITY() {
        return entities;
    }

    public void saveENITY() {
        Intent intent = new Intent(GYAPI.GYENTITY);
        intent.putExtra("ENTITY", JsonHelper.toJson(entities));
        context.sendBroadcast(intent);
        entities.clear();
    }
}
