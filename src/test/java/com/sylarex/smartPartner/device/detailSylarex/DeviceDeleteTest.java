/*
 * Builds a home holding one hub and makes it Global.deviceInfo, so that DetailSylarexActivity
 * opens on it. The test then deletes the hub through the page's last row and two dialogs: first
 * the confirm dialog, then the success notice, whose OK closes the page.
 */
package com.sylarex.smartPartner.device.detailSylarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A hub deleted from its detail page: the page says so and closes, and the home no longer lists it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDeleteTest {

    @Test
    public void deletedDeviceIsConfirmedAndThePageCloses() {
        String homeId = SignedInHome.create("delete@example.com");
        // The detail page is built with no intent extras and works on Global.deviceInfo, so this
        // must be set before the activity is built.
        Global.deviceInfo = SignedInHome.addHub("0A1B2C3D4E5F");

        DetailSylarexActivity detail = Robolectric.buildActivity(DetailSylarexActivity.class).setup().get();
        SignedInHome.idle();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The delete control is looked up in the adapter's last row, at the item count minus one.
        SignedInHome.row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHome.idle();

        // getLatestDialog now returns the notice shown after the delete, not the confirm dialog
        // clicked above.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.detail_del_device_success),
                ((TextView) done.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHome.idle();
        assertTrue(detail.isFinishing());
        // Read with the id SignedInHome.create returned, the home's device list is empty once its
        // only hub is gone.
        assertTrue(Global.soLib.roomHandle.getDeviceListAll(homeId).isEmpty());
    }
}
