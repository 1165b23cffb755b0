/*
 * Robolectric tests for the scene editor: each screen is built directly or reached through the
 * intent the previous screen started, views are clicked, and the paused main looper is idled so
 * posted work and callbacks run before the assertions. Screens hand data to each other mostly
 * through static Global fields such as addActionDev, macroInfo, macroFullInfo and editConInfo, so
 * those must be set before the screen that reads them is built. Results are checked in what
 * MacroHelper lists for the test's home, in Global.macroFullInfo, or in the views and toasts.
 * Several tests call an earlier test as their first step, so that test's scene and its assertions
 * come first.
 */
package com.sylarex.smartPartner.main.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.live.ConditionHelper;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.MacroHelper;
import com.gl.MacroInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.StateType;
import com.gl.SylarexSDK;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.ConditionDevType;
import com.sylarex.old.enumdata.ConditionType;
import app.devicestate.SignedInHome;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.smartPartner.main.scene.action.ActionSetInfoActivity;
import com.sylarex.smartPartner.main.scene.condition.AdditionalConditionTypeChooseActivity;
import com.sylarex.smartPartner.main.scene.condition.ConditionSetInfoActivity;
import com.sylarex.smartPartner.main.scene.condition.SecurityModeConSetActivity;
import com.sylarex.smartPartner.main.scene.condition.TriggerTypeChooseActivity;
import com.sylarex.smartPartner.main.scene.condition.ValidTimeActivity;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The scene editor's jobs against the core's stand-in: make a scene, list and run it, add a trigger. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditorTest {
    private static int accounts;
    private String homeId;
    private DeviceInfo plug;

    /**
     * Runs every task queued on the main looper, so work posted by a click or an answer posted
     * there is done before the test goes on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // The home id is kept for listing and running scenes through MacroHelper.
        homeId = SignedInHome.create("scene" + (++accounts) + "@example.com");
        // The plug is the device the manual scene's action controls.
        plug = SignedInHome.addSylarex("Lamp plug", "D4E5F6", SylarexType.PLUG, null);
    }

    /** Taps the toolbar's right-hand text button, found by its label. */
    private static void tapToolbar(Activity activity, int label) {
        // Searches only inside the toolbar view for a text equal to the label. The assertion makes
        // a missing button fail here, not as a null pointer in performClick.
        View button = find(activity.findViewById(R.id.title), activity.getString(label));
        assertNotNull(button);
        button.performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * string. It returns null when nothing matches; contentEquals also compares styled text by its
     * characters.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Takes the next intent from the started-activity queue and checks its target class. It then
     * builds that screen from the same intent, so its extras arrive, and runs create, start and
     * resume. A call when nothing was started fails with a null pointer on next.
     */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(to, next).setup();
        idle();
        return controller;
    }

    /**
     * Without measure and layout the RecyclerView has no attached rows and getChildAt returns
     * null. The 1080 by 4000 area leaves room for the short lists here, and since the list is not
     * scrolled, child index equals row position.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Returns the home's first scene, or null when none is stored, which lets a test check both
     * whether a save happened and what it saved.
     */
    private MacroInfo savedScene() {
        ArrayList<MacroInfo> scenes = MacroHelper.Companion.share().macroListLoad(homeId);
        return scenes.isEmpty() ? null : scenes.get(0);
    }

    @Test
    public void manualSceneWithAnActionIsSavedListedAndRuns() {
        // Only the click's effect on shared state matters here. The intent it starts is not
        // followed, and the action screen is built directly.
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addMannulScene).performClick();

        // The action screen reads the device to configure from this field, so it must be set
        // before the screen is built.
        Global.addActionDev = plug;
        Activity actionSet = Robolectric.buildActivity(ActionSetInfoActivity.class).setup().get();
        ((RadioGroup) actionSet.findViewById(R.id.socketRoadGroup)).check(R.id.rbRoad2);
        tapToolbar(actionSet, R.string.text_next);

        // Checks that Next opened the scene detail screen and opens it from that intent.
        Activity detail = follow(actionSet, SceneInfoDetailActivity.class).get();
        // Row 0 of the action list must name the plug chosen above.
        assertTrue(rowText(detail.findViewById(R.id.actionRecyclerView), 0, R.id.action_name).startsWith("Lamp plug"));
        tapToolbar(detail, R.string.text_save);

        // Saving stores the scene under the default name of a non-automatic scene and closes the
        // detail screen.
        MacroInfo scene = savedScene();
        assertEquals(detail.getString(R.string.text_disauto_scene), scene.mName);
        assertTrue(detail.isFinishing());
        // A one-element array lets the lambda hand back the state, as Java lambdas can only
        // capture effectively final locals.
        final StateType[] ran = new StateType[1];
        // The Kotlin callback type must return Unit, hence kotlin.Unit.INSTANCE.
        MacroHelper.Companion.share().macroExecuteReq(homeId, scene.mMacroId, state -> {
            ran[0] = state;
            return kotlin.Unit.INSTANCE;
        });
        // Idling delivers the answer before the assertion reads it.
        idle();
        assertEquals(StateType.OK, ran[0]);
    }

    @Test
    public void editedSceneIsLoadedRenamedAndUpdatedInPlace() {
        // Runs the manual-scene test first, including its assertions, so exactly one saved scene
        // exists.
        manualSceneWithAnActionIsSavedListedAndRuns();
        // Global.macroInfo selects which scene the editor loads when isEdit is true.
        Global.macroInfo = savedScene();

        Activity detail = Robolectric.buildActivity(SceneInfoDetailActivity.class,
                new Intent().putExtra("isEdit", true)).setup().get();
        // Idling lets the load answer fill Global.macroFullInfo, which the size check below
        // depends on.
        idle();
        assertEquals(1, Global.macroFullInfo.mActions.size());
        // Renames through the shared scene object, with no name field typed.
        Global.macroFullInfo.mName = "Night";
        tapToolbar(detail, R.string.text_save);

        // Still one scene after saving, so the edit replaced the stored scene and did not add a
        // second.
        assertEquals(1, MacroHelper.Companion.share().macroListLoad(homeId).size());
        assertEquals("Night", savedScene().mName);
    }

    @Test
    public void sceneListAskedJustBeforeTheEditorGetsNoLateTimeout() throws InterruptedException {
        manualSceneWithAnActionIsSavedListedAndRuns();
        Global.macroInfo = savedScene();
        // A list that tolerates appends from other threads, since a late answer could come while
        // the test thread sleeps below.
        List<StateType> answers = new CopyOnWriteArrayList<>();
        // the scene list asks for the scenes, and the editor asks for one before that answer comes
        MacroHelper.Companion.share().macroGetReq(homeId, state -> {
            answers.add(state);
            return kotlin.Unit.INSTANCE;
        });
        Robolectric.buildActivity(SceneInfoDetailActivity.class, new Intent().putExtra("isEdit", true)).setup();
        idle();

        // Waits in real time past SylarexSDK.REQ_TIMEOUT_RELAY plus 500 ms, so a timeout for the
        // first request would have fired by now.
        Thread.sleep(SylarexSDK.REQ_TIMEOUT_RELAY + 500);
        // Exactly one OK answer: the editor's own request did not leave the list request with a
        // later TIMEOUT as well.
        assertEquals(Collections.singletonList(StateType.OK), answers);
    }

    @Test
    public void timerTriggerAddedFromTheEditorShowsInIt() {
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addAutoScene).performClick();
        // Drops the intent the type choice started, so that follow below reads the intent the
        // detail screen starts.
        shadowOf(typeChoice).getNextStartedActivity();
        ActivityController<SceneInfoDetailActivity> detail =
                Robolectric.buildActivity(SceneInfoDetailActivity.class).setup();
        detail.get().findViewById(R.id.addTriggerTv).performClick();

        Activity triggerType = follow(detail.get(), TriggerTypeChooseActivity.class).get();
        triggerType.findViewById(R.id.validTimeLayout).performClick();
        Activity timer = follow(triggerType, ValidTimeActivity.class).get();
        ((WheelView<?>) timer.findViewById(R.id.hourWheelView)).setSelection(8);
        ((WheelView<?>) timer.findViewById(R.id.minWheelView)).setSelection(30);
        // Finish stores the timer trigger and closes the timer screen.
        tapToolbar(timer, R.string.finish);
        assertTrue(timer.isFinishing());

        // Pausing and resuming the editor reruns its resume step, so the trigger list shows the
        // trigger added while another screen was in front.
        detail.pause().resume();
        RecyclerView triggers = detail.get().findViewById(R.id.triggerRecyclerView);
        // Wheel positions 8 and 30 must show as 08:30 at the end of the row title.
        assertTrue(rowText(triggers, 0, R.id.conditionTitleTv).endsWith("08:30"));
    }

    @Test
    public void automaticSceneWithoutTriggerIsNotSent() {
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addAutoScene).performClick();
        Activity detail = Robolectric.buildActivity(SceneInfoDetailActivity.class).setup().get();

        // Saving an automatic scene that has no trigger must show a toast and store nothing.
        tapToolbar(detail, R.string.text_save);

        assertEquals(detail.getString(R.string.text_please_add_trigger), ShadowToast.getTextOfLatestToast());
        assertNull(savedScene());
    }

    @Test
    public void humidityTriggerIsSavedWithTheValueItsWheelShows() {
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addAutoScene).performClick();
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F6");
        // the hub measures temperature and humidity, as the condition list offers it
        ConditionDevInfo sensor = ConditionHelper.createConditionDevInfo(typeChoice, hub, true, false, false);
        assertEquals(ConditionDevType.HUMANDTEM, sensor.type);
        Activity condition = Robolectric.buildActivity(ConditionSetInfoActivity.class,
                new Intent().putExtra("conDev", sensor)).setup().get();
        WheelView<?> values = condition.findViewById(R.id.valueView);
        // Type position 1 selects the humidity kind asserted below.
        values.setSelection(23);
        ((WheelView<?>) condition.findViewById(R.id.typeView)).setSelection(1);
        tapToolbar(condition, R.string.text_next);

        // Next puts the condition into the scene being edited as its first trigger.
        ConditionInfo saved = Global.macroFullInfo.mTriggers.get(0);
        assertEquals(ConditionType.HUMIDITY, saved.mType);
        // The stored value, read back through getTempHumValue, must equal the item the value wheel
        // showed.
        assertEquals(values.getSelectionItem(), "" + Global.soLib.conditionUtil.getTempHumValue(saved.mValue));
    }

    @Test
    public void macroKeyTriggerTurnedToRoadsWithNoneChosenIsNotSaved() {
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addAutoScene).performClick();
        DeviceInfo panel = SignedInHome.addSlave("Hall panel", SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2.ordinal());
        ConditionDevInfo key = ConditionHelper.createConditionDevInfo(typeChoice, panel, true, false, false);
        // The key value for key 2, in the string form that a trigger's value takes.
        String macroKey2 = Global.soLib.conditionUtil.getMacroBoradValueString((byte) 2);
        // Global.editConInfo holds the existing trigger that the condition screen edits when
        // isEdit is true; it is also added to the scene so the outcome can be read there.
        Global.editConInfo = new ConditionInfo(ConditionType.DEVICE, panel.mMd5, panel.mSubId, macroKey2,
                0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        Global.macroFullInfo.mTriggers.add(Global.editConInfo);
        Activity condition = Robolectric.buildActivity(ConditionSetInfoActivity.class,
                new Intent().putExtra("conDev", key).putExtra("isEdit", true)).setup().get();
        // Switches the key trigger to road control, where no road is chosen yet.
        condition.findViewById(R.id.macroSwitch).performClick();
        tapToolbar(condition, R.string.text_finish);

        // With no road chosen, Finish keeps the screen open and the trigger keeps its earlier key
        // value.
        assertFalse(condition.isFinishing());
        assertEquals(macroKey2, Global.macroFullInfo.mTriggers.get(0).mValue);
    }

    @Test
    public void securityModeAddedFromTheEditorReturnsToIt() {
        // Runs the edit test first, so the home has one scene named Night, loaded into
        // Global.macroFullInfo.
        editedSceneIsLoadedRenamedAndUpdatedInPlace();
        Activity detail = Robolectric.buildActivity(SceneInfoDetailActivity.class,
                new Intent().putExtra("isEdit", true)).setup().get();
        idle();
        // Clears the intents queued while loading, so that follow reads the one the add-condition
        // click starts.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.addAdditionTv).performClick();

        Activity additionType = follow(detail, AdditionalConditionTypeChooseActivity.class).get();
        additionType.findViewById(R.id.securityModeLayout).performClick();
        Activity security = follow(additionType, SecurityModeConSetActivity.class).get();
        // Chooses leave mode before Next stores the condition.
        security.findViewById(R.id.leaveLayout).performClick();
        tapToolbar(security, R.string.next);

        // Next closes the security screen without starting another one, so the user returns to the
        // editor.
        assertTrue(security.isFinishing());
        assertNull(shadowOf(security).getNextStartedActivity());
        assertEquals(SecurityModeType.LEAVE, Global.macroFullInfo.mAdditions.get(0).mSecurityType);
    }
}
