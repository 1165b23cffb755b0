/*
 * Builds configuration objects in memory, passes them to JsonRequestBuilder and parses the
 * returned string with org.json, so each field of the outgoing command can be checked. One test
 * turns a template macro with one trigger and one action into a default-macro command at a given
 * index. The other turns a slave sub-device into a sub-device set command, once with an action and
 * once without. Robolectric supplies the Android framework classes; no activity or shared state is
 * involved.
 */
package com.sylarex.smartPartner.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sylarex.smartPartner.hotel.ble.bean.BleSlaveDevice;
import com.sylarex.smartPartner.hotel.ble.bean.NoteCatecory;
import com.sylarex.smartPartner.hotel.configurable.bean.ActionCatecory;
import com.sylarex.smartPartner.hotel.configurable.bean.ConditionCatecory;
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateMacro;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import hotel.json.JsonRequestBuilder;

/** The JSON commands the hotel BLE configuration sends to a room's host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotelBleCommandTest {

    @Test
    public void templateSceneBecomesDefaultMacroCommand() throws Exception {
        // One timer trigger and one action are enough to show the number-to-name mapping on both
        // the triggers and the actions list.
        ConditionCatecory trigger = new ConditionCatecory();
        trigger.setType(6); // TIMER
        trigger.setTime(480);
        trigger.setWeek(0x7F);
        ActionCatecory action = new ActionCatecory();
        action.setType(1); // JDPLAY
        action.setSub_id(3);
        action.setValue("play");
        // No additionals are set on the macro, so the assertion on additionals below expects an
        // empty array rather than a missing key.
        TemplateMacro macro = new TemplateMacro();
        macro.setName("Welcome");
        macro.setTriggers(Collections.singletonList(trigger));
        macro.setActions(Collections.singletonList(action));

        // The second argument comes back unchanged as the top-level index, next to the method
        // name.
        JSONObject json = new JSONObject(JsonRequestBuilder.buildDevDefaultMacroJson(macro, 2));

        assertEquals("toDevDefaultMacro", json.getString("method"));
        assertEquals(2, json.getInt("index"));
        JSONObject sent = json.getJSONObject("macro");
        assertEquals("Welcome", sent.getString("name"));
        // Enum ordinals are sent as lower-case names.
        assertEquals("timer", sent.getJSONArray("triggers").getJSONObject(0).getString("type"));
        // The trigger's time is sent as the same number it was set to, with no conversion.
        assertEquals(480, sent.getJSONArray("triggers").getJSONObject(0).getInt("time"));
        assertEquals(0, sent.getJSONArray("additionals").length());
        // The action keeps its sub_id, and its type number becomes a lower-case name just as the
        // trigger's does.
        JSONObject sentAction = sent.getJSONArray("actions").getJSONObject(0);
        assertEquals("jdplay", sentAction.getString("type"));
        assertEquals(3, sentAction.getInt("sub_id"));
    }

    @Test
    public void slaveDeviceCommandCarriesActionAndNotes() throws Exception {
        NoteCatecory note = new NoteCatecory();
        note.setNote("bed light");
        // The main type is never set on the device, yet the command is expected to report it as
        // slave.
        BleSlaveDevice device = new BleSlaveDevice();
        device.setSub_id(5);
        device.setSub_type(49);
        device.setMac("aabbccddeeff");
        device.setName("Switch");
        device.setNotes(Collections.singletonList(note));

        // The action string is copied as given into the top-level action field.
        JSONObject json = new JSONObject(JsonRequestBuilder.buildBleSubDevSetJson(device, "insert"));

        assertEquals("toBleSubDevInfoSet", json.getString("method"));
        assertEquals("insert", json.getString("action"));
        JSONObject info = json.getJSONObject("sub_device_info");
        assertEquals("slave", info.getString("main_type"));
        assertEquals("aabbccddeeff", info.getString("mac"));
        // Notes are sent as an array of objects, each with a note field.
        assertEquals("bed light", info.getJSONArray("notes").getJSONObject(0).getString("note"));

        // Without an action the key is left out.
        assertFalse(new JSONObject(JsonRequestBuilder.buildBleSubDevSetJson(device, null)).has("action"));
    }
}
