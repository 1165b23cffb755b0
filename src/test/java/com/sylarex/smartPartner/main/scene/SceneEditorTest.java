package com.sylarex.smartPartner.main.scene;

import static org.junit.Assert.assertEquals;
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

import com.gl.DeviceInfo;
import com.gl.MacroHelper;
import com.gl.MacroInfo;
import com.gl.StateType;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import app.devicestate.SignedInHome;
import com.sylarex.smartPartner.main.scene.action.ActionSetInfoActivity;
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

/** The scene editor's jobs against the core's stand-in: make a scene, list and run it, add a trigger. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditorTest {
    private static int accounts;
    private String homeId;
    private DeviceInfo plug;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        homeId = SignedInHome.create("scene" + (++accounts) + "@example.com");
        plug = SignedInHome.addSylarex("Lamp plug", "D4E5F6", SylarexType.PLUG, null);
    }

    /** Taps the toolbar's right-hand text button, found by its label. */
    private static void tapToolbar(Activity activity, int label) {
        View button = find(activity.findViewById(R.id.title), activity.getString(label));
        assertNotNull(button);
        button.performClick();
        idle();
    }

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

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(to, next).setup();
        idle();
        return controller;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private MacroInfo savedScene() {
        ArrayList<MacroInfo> scenes = MacroHelper.Companion.share().macroListLoad(homeId);
        return scenes.isEmpty() ? null : scenes.get(0);
    }

    @Test
    public void manualSceneWithAnActionIsSavedListedAndRuns() {
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addMannulScene).performClick();

        Global.addActionDev = plug;
        Activity actionSet = Robolectric.buildActivity(ActionSetInfoActivity.class).setup().get();
        ((RadioGroup) actionSet.findViewById(R.id.socketRoadGroup)).check(R.id.rbRoad2);
        tapToolbar(actionSet, R.string.text_next);

        Activity detail = follow(actionSet, SceneInfoDetailActivity.class).get();
        assertTrue(rowText(detail.findViewById(R.id.actionRecyclerView), 0, R.id.action_name).startsWith("Lamp plug"));
        tapToolbar(detail, R.string.text_save);

        MacroInfo scene = savedScene();
        assertEquals(detail.getString(R.string.text_disauto_scene), scene.mName);
        assertTrue(detail.isFinishing());
        final StateType[] ran = new StateType[1];
        MacroHelper.Companion.share().macroExecuteReq(homeId, scene.mMacroId, state -> {
            ran[0] = state;
            return kotlin.Unit.INSTANCE;
        });
        idle();
        assertEquals(StateType.OK, ran[0]);
    }

    @Test
    public void editedSceneIsLoadedRenamedAndUpdatedInPlace() {
        manualSceneWithAnActionIsSavedListedAndRuns();
        Global.macroInfo = savedScene();

        Activity detail = Robolectric.buildActivity(SceneInfoDetailActivity.class,
                new Intent().putExtra("isEdit", true)).setup().get();
        idle();
        assertEquals(1, Global.macroFullInfo.mActions.size());
        Global.macroFullInfo.mName = "Night";
        tapToolbar(detail, R.string.text_save);

        assertEquals(1, MacroHelper.Companion.share().macroListLoad(homeId).size());
        assertEquals("Night", savedScene().mName);
    }

    @Test
    public void timerTriggerAddedFromTheEditorShowsInIt() {
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addAutoScene).performClick();
        shadowOf(typeChoice).getNextStartedActivity();
        ActivityController<SceneInfoDetailActivity> detail =
                Robolectric.buildActivity(SceneInfoDetailActivity.class).setup();
        detail.get().findViewById(R.id.addTriggerTv).performClick();

        Activity triggerType = follow(detail.get(), TriggerTypeChooseActivity.class).get();
        triggerType.findViewById(R.id.validTimeLayout).performClick();
        Activity timer = follow(triggerType, ValidTimeActivity.class).get();
        ((WheelView<?>) timer.findViewById(R.id.hourWheelView)).setSelection(8);
        ((WheelView<?>) timer.findViewById(R.id.minWheelView)).setSelection(30);
        tapToolbar(timer, R.string.finish);
        assertTrue(timer.isFinishing());

        detail.pause().resume();
        RecyclerView triggers = detail.get().findViewById(R.id.triggerRecyclerView);
        assertTrue(rowText(triggers, 0, R.id.conditionTitleTv).endsWith("08:30"));
    }

    @Test
    public void automaticSceneWithoutTriggerIsNotSent() {
        Activity typeChoice = Robolectric.buildActivity(CustomSceneTypeChooseActivity.class).setup().get();
        typeChoice.findViewById(R.id.addAutoScene).performClick();
        Activity detail = Robolectric.buildActivity(SceneInfoDetailActivity.class).setup().get();

        tapToolbar(detail, R.string.text_save);

        assertEquals(detail.getString(R.string.text_please_add_trigger), ShadowToast.getTextOfLatestToast());
        assertNull(savedScene());
    }
}
