/*
 * Shows a bottom sheet with one card per switch gang (one to four) for the device held in Global,
 * colours each card by its reported on/off state, and sends a switch command when a card is
 * tapped. onStart registers for the "thinkerSubStateOk" broadcast, asks for a fresh state check,
 * loads the four note names and then calls refreshSwitchViews. Each matching broadcast calls
 * refreshSwitchViews again. refreshSwitchViews picks a show method from the device type. That
 * method inflates its ViewStub once, keeps the card, icon, name and duration views in shared
 * fields, and reads the state from the feedback switch, plug or slave query. Slave readings also
 * go through updateDurations, which writes one duration text per gang.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.SylarexType;
import com.gl.PlugCtrlBackInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.google.gson.Gson;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import app.devicestate.DeviceDisplayHelper;

import app.device.DeviceUtils;

/**
 * Bottom sheet fragment that is also the click listener for every gang card, since each card is
 * given this as its listener. It reacts to broadcasts through handleBroadcast from the base class.
 */
public class FeedbackSwitchDialog extends BaseBottomSheetDialogFragment {


    /**
     * A stub is set only when its layout is first inflated, so a non-null stub means that layout
     * is already in place. A ViewStub can be inflated only once, and later refreshes skip the
     * inflate step.
     */
    private ViewStub stubOne, stubTwo, stubThree, stubFour;
    /**
     * Views for gangs A to D are shared by all four layouts. Each show method looks them up again
     * after inflating its own stub. A gang its layout lacks keeps whatever it held before, which
     * is null if it was never set.
     */
    private CardView cardA, cardB, cardC, cardD;
    private ImageView imageA, imageB, imageC, imageD;
    private TextView nameA, nameB, nameC, nameD;
    /**
     * Duration texts are written only on the slave path. updateDurations checks each one for null
     * because a layout with fewer gangs never sets the later fields.
     */
    private TextView durationA, durationB, durationC, durationD;
    /**
     * Latest readings, replaced on every refresh: feedbackSwitchState for most SYLAREX devices,
     * plugCtrlBackInfo for voice panels and mini BLE units, and slaveStateInfo for the other main
     * types.
     */
    private FeedbackSwitchState feedbackSwitchState;
    private PlugCtrlBackInfo plugCtrlBackInfo;
    private SlaveStateInfo slaveStateInfo;
    /**
     * Note names for gangs 1 to 4, loaded in onStart before the first refresh. An empty or null
     * name is shown as text_no_setting instead.
     */
    private String switchNoteOne, switchNoteTwo, switchNoteThree, switchNoteFour;

    /**
     * Layout whose body view the show methods search for the stubs fb1, fb2, fb3 and io_modular.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_feedback_switch;
    }

    /**
     * Renders a one-gang switch. A SYLAREX device reads its state from the feedback switch query;
     * any other device reads from the slave state query and also fills in the duration of gang A.
     */
    private void showOneGangSwitch() {

        // The stub is null only on the first call. After that the views are already found and the
        // click listener is already set, so a repeat refresh only rewrites text, icons and
        // colours.
        if (stubOne == null) {
            stubOne = (ViewStub) bodyView.findViewById(R.id.fb1);
            stubOne.inflate();
            cardA = (CardView) bodyView.findViewById(R.id.fb_a);
            imageA = (ImageView) bodyView.findViewById(R.id.fb_a_img);
            nameA = (TextView) bodyView.findViewById(R.id.fb_a_name);
            durationA = (TextView) bodyView.findViewById(R.id.fb_a_duration);
            // Taps reach onClick, which sends gang number 1 for fb_a.
            cardA.setOnClickListener(this);
        }
        // The query is chosen by main type, so every non-SYLAREX device that reaches this method
        // uses the slave state.
        if (Global.deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            // The state is read fresh on each call, so a refresh started by a broadcast shows the
            // newest reading.
            feedbackSwitchState = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (TextUtils.isEmpty(switchNoteOne)) {
                nameA.setText(R.string.text_no_setting);
            } else {
                nameA.setText(switchNoteOne);
            }
            // On shows the white icon on the theme colour. Off shows the plain icon on the
            // foreground colour. Every card in this class follows this rule.
            if (feedbackSwitchState.getA()) {
                imageA.setImageResource(R.drawable.key_a_white);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageA.setImageResource(R.drawable.key_a);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
        } else {
            // Slave readings carry both the switch flags and the duration list used just below.
            slaveStateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (TextUtils.isEmpty(switchNoteOne)) {
                nameA.setText(R.string.text_no_setting);
            } else {
                nameA.setText(switchNoteOne);
            }

            if (slaveStateInfo.getSwitchState().getA()) {
                imageA.setImageResource(R.drawable.key_a_white);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageA.setImageResource(R.drawable.key_a);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }

            // Only the first duration is used here, and only if the list has one. The on/off flag
            // passed is gang A's actual state, as in updateDurations.
            if (slaveStateInfo.getSwitchState().getDurations().size() > 0) {
                DeviceDisplayHelper.setPersonStatusText(getContext(), slaveStateInfo.getSwitchState().getDurations().get(0), durationA, slaveStateInfo.getSwitchState().getA(), false);
            }
        }
    }

    /**
     * Renders a two-gang switch. Voice panels and mini BLE units report plug states (gang A as
     * plug one, gang B as plug two); other SYLAREX devices use the feedback switch state;
     * everything else uses the slave state and its durations.
     */
    private void showTwoGangSwitch() {
        // The same once-only inflate as the one-gang layout, with gang B's views added.
        if (stubTwo == null) {
            stubTwo = (ViewStub) bodyView.findViewById(R.id.fb2);
            stubTwo.inflate();
            cardA = (CardView) bodyView.findViewById(R.id.fb_a);
            imageA = (ImageView) bodyView.findViewById(R.id.fb_a_img);
            nameA = (TextView) bodyView.findViewById(R.id.fb_a_name);
            durationA = (TextView) bodyView.findViewById(R.id.fb_a_duration);
            nameB = (TextView) bodyView.findViewById(R.id.fb_b_name);
            durationB = (TextView) bodyView.findViewById(R.id.fb_b_duration);
            cardA.setOnClickListener(this);
            cardB = (CardView) bodyView.findViewById(R.id.fb_b);
            imageB = (ImageView) bodyView.findViewById(R.id.fb_b_img);
            cardB.setOnClickListener(this);
        }
        if (Global.deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            // These two kinds report through the plug query. Their flags are mPlugOneState and
            // mPlugTwoState rather than getA and getB.
            if (Global.deviceInfo.mSylarexType == SylarexType.VOICE_PANEL || Global.deviceInfo.mSylarexType == SylarexType.THINKER_BLE_MINI) {
                plugCtrlBackInfo = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                if (TextUtils.isEmpty(switchNoteOne)) {
                    nameA.setText(R.string.text_no_setting);
                } else {
                    nameA.setText(switchNoteOne);
                }
                if (TextUtils.isEmpty(switchNoteTwo)) {
                    nameB.setText(R.string.text_no_setting);
                } else {
                    nameB.setText(switchNoteTwo);
                }
                if (plugCtrlBackInfo.mPlugOneState) {
                    imageA.setImageResource(R.drawable.key_a_white);
                    cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
                } else {
                    imageA.setImageResource(R.drawable.key_a);
                    cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
                }
                if (plugCtrlBackInfo.mPlugTwoState) {
                    imageB.setImageResource(R.drawable.key_b_white);
                    cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
                } else {
                    imageB.setImageResource(R.drawable.key_b);
                    cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
                }
            } else {
                // A two-gang feedback switch uses only flags A and B from the reading. Any C or D
                // flag it carries is not shown.
                feedbackSwitchState = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                if (TextUtils.isEmpty(switchNoteOne)) {
                    nameA.setText(R.string.text_no_setting);
                } else {
                    nameA.setText(switchNoteOne);
                }
                if (TextUtils.isEmpty(switchNoteTwo)) {
                    nameB.setText(R.string.text_no_setting);
                } else {
                    nameB.setText(switchNoteTwo);
                }
                if (feedbackSwitchState.getA()) {
                    imageA.setImageResource(R.drawable.key_a_white);
                    cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
                } else {
                    imageA.setImageResource(R.drawable.key_a);
                    cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
                }
                if (feedbackSwitchState.getB()) {
                    imageB.setImageResource(R.drawable.key_b_white);
                    cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
                } else {
                    imageB.setImageResource(R.drawable.key_b);
                    cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
                }
            }
        } else {
            // Both names are set before the flags, so a card shows its label even while its state
            // is off.
            slaveStateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (TextUtils.isEmpty(switchNoteOne)) {
                nameA.setText(R.string.text_no_setting);
            } else {
                nameA.setText(switchNoteOne);
            }
            if (TextUtils.isEmpty(switchNoteTwo)) {
                nameB.setText(R.string.text_no_setting);
            } else {
                nameB.setText(switchNoteTwo);
            }

            // Card A follows flag A and card B follows flag B, using the same white-on-theme or
            // plain-on-foreground rule.
            if (slaveStateInfo.getSwitchState().getA()) {
                imageA.setImageResource(R.drawable.key_a_white);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageA.setImageResource(R.drawable.key_a);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (slaveStateInfo.getSwitchState().getB()) {
                imageB.setImageResource(R.drawable.key_b_white);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageB.setImageResource(R.drawable.key_b);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }

            // Only the slave path has durations. The SYLAREX paths leave the duration texts as
            // they were.
            updateDurations(slaveStateInfo);
        }
    }

    /**
     * Renders a three-gang switch. SYLAREX devices read the feedback switch state. Other devices
     * read the slave state, whose durations then go to updateDurations. Names come from the first
     * three notes, and cards A to C use the same on/off colouring as the other layouts.
     */
    private void showThreeGangSwitch() {
        if (stubThree == null) {
            // The ids fb_a to fb_c are shared with the other layouts, so onClick handles these
            // cards the same way whichever layout is shown.
            stubThree = (ViewStub) bodyView.findViewById(R.id.fb3);
            stubThree.inflate();

            cardA = (CardView) bodyView.findViewById(R.id.fb_a);
            imageA = (ImageView) bodyView.findViewById(R.id.fb_a_img);
            nameA = (TextView) bodyView.findViewById(R.id.fb_a_name);
            durationA = (TextView) bodyView.findViewById(R.id.fb_a_duration);
            cardA.setOnClickListener(this);
            cardB = (CardView) bodyView.findViewById(R.id.fb_b);
            imageB = (ImageView) bodyView.findViewById(R.id.fb_b_img);
            nameB = (TextView) bodyView.findViewById(R.id.fb_b_name);
            durationB = (TextView) bodyView.findViewById(R.id.fb_b_duration);
            cardB.setOnClickListener(this);
            cardC = (CardView) bodyView.findViewById(R.id.fb_c);
            imageC = (ImageView) bodyView.findViewById(R.id.fb_c_img);
            nameC = (TextView) bodyView.findViewById(R.id.fb_c_name);
            durationC = (TextView) bodyView.findViewById(R.id.fb_c_duration);
            cardC.setOnClickListener(this);
        }
        // This method has no plug branch, so a three-gang SYLAREX device always uses the feedback
        // switch state.
        if (Global.deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            feedbackSwitchState = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (TextUtils.isEmpty(switchNoteOne)) {
                nameA.setText(R.string.text_no_setting);
            } else {
                nameA.setText(switchNoteOne);
            }
            if (TextUtils.isEmpty(switchNoteTwo)) {
                nameB.setText(R.string.text_no_setting);
            } else {
                nameB.setText(switchNoteTwo);
            }
            if (TextUtils.isEmpty(switchNoteThree)) {
                nameC.setText(R.string.text_no_setting);
            } else {
                nameC.setText(switchNoteThree);
            }

            // Each flag sets only its own card, so one gang being on never changes another gang's
            // colour.
            if (feedbackSwitchState.getA()) {
                imageA.setImageResource(R.drawable.key_a_white);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageA.setImageResource(R.drawable.key_a);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (feedbackSwitchState.getB()) {
                imageB.setImageResource(R.drawable.key_b_white);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageB.setImageResource(R.drawable.key_b);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            // Gang C uses the key_c icons, with the same colours as A and B.
            if (feedbackSwitchState.getC()) {
                imageC.setImageResource(R.drawable.key_c_white);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageC.setImageResource(R.drawable.key_c);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
        } else {
            // The slave reading is stored in the field, then passed on to updateDurations below.
            slaveStateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);

            if (TextUtils.isEmpty(switchNoteOne)) {
                nameA.setText(R.string.text_no_setting);
            } else {
                nameA.setText(switchNoteOne);
            }
            if (TextUtils.isEmpty(switchNoteTwo)) {
                nameB.setText(R.string.text_no_setting);
            } else {
                nameB.setText(switchNoteTwo);
            }
            if (TextUtils.isEmpty(switchNoteThree)) {
                nameC.setText(R.string.text_no_setting);
            } else {
                nameC.setText(switchNoteThree);
            }

            if (slaveStateInfo.getSwitchState().getA()) {
                imageA.setImageResource(R.drawable.key_a_white);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageA.setImageResource(R.drawable.key_a);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (slaveStateInfo.getSwitchState().getB()) {
                imageB.setImageResource(R.drawable.key_b_white);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageB.setImageResource(R.drawable.key_b);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (slaveStateInfo.getSwitchState().getC()) {
                imageC.setImageResource(R.drawable.key_c_white);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageC.setImageResource(R.drawable.key_c);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            // Writes the duration texts for the shown gangs from this same reading. See
            // updateDurations for how list indexes map to gangs.
            updateDurations(slaveStateInfo);
        }
    }

    /**
     * Chooses the layout from the device's main type and subtype. Unknown SYLAREX subtypes and
     * slave types that are not feedback switches leave the body empty. This runs on start and on
     * each state broadcast, so every show method must be safe to call repeatedly.
     */
    private void refreshSwitchViews() {
        // Dispatch is by main type. Any main type other than SYLAREX or SLAVE shows no cards.
        switch (Global.deviceInfo.mMainType) {
            case SYLAREX:
                // Here the SYLAREX case is decided from mSubType, while showTwoGangSwitch checks
                // mSylarexType. Both must identify VOICE_PANEL and THINKER_BLE_MINI the same way,
                // or those devices get two cards fed from the feedback switch state.
                switch (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                        showOneGangSwitch();
                        break;
                    // Voice panels and mini BLE units share the two-gang layout. showTwoGangSwitch
                    // then reads plug states for them.
                    case FEEDBACK_SWITCH_2:
                    case VOICE_PANEL:
                    case THINKER_BLE_MINI:
                        showTwoGangSwitch();
                        break;

                    case FEEDBACK_SWITCH_3:
                        showThreeGangSwitch();
                        break;

                    case FEEDBACK_SWITCH_4:
                        showFourGangSwitch();
                        break;

                    // A SYLAREX subtype not listed above leaves the body as it was, with no stub
                    // inflated and no query made.
                    default:
                        break;
                }
                break;

            case SLAVE:
                // The slave subtype is resolved through the library and then tested from one gang
                // to four. The first match wins. If nothing matches, nothing is drawn.
                SlaveType type = Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType);
                if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(type)) {
                    showOneGangSwitch();
                } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(type)) {
                    showTwoGangSwitch();
                } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(type)) {
                    showThreeGangSwitch();
                } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(type)) {
                    showFourGangSwitch();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Renders a four-gang switch from the stub io_modular. It works like the three-gang version
     * with gang D added: SYLAREX devices read the feedback switch state, and others read the slave
     * state plus its durations.
     */
    private void showFourGangSwitch() {
        if (stubFour == null) {
            // The four-gang stub id is io_modular. Its gang views use the same fb_a to fb_d ids as
            // the other layouts.
            stubFour = (ViewStub) bodyView.findViewById(R.id.io_modular);
            stubFour.inflate();
            cardA = (CardView) bodyView.findViewById(R.id.fb_a);
            imageA = (ImageView) bodyView.findViewById(R.id.fb_a_img);
            nameA = (TextView) bodyView.findViewById(R.id.fb_a_name);
            durationA = (TextView) bodyView.findViewById(R.id.fb_a_duration);
            cardA.setOnClickListener(this);
            cardB = (CardView) bodyView.findViewById(R.id.fb_b);
            imageB = (ImageView) bodyView.findViewById(R.id.fb_b_img);
            nameB = (TextView) bodyView.findViewById(R.id.fb_b_name);
            durationB = (TextView) bodyView.findViewById(R.id.fb_b_duration);
            cardB.setOnClickListener(this);
            cardC = (CardView) bodyView.findViewById(R.id.fb_c);
            imageC = (ImageView) bodyView.findViewById(R.id.fb_c_img);
            nameC = (TextView) bodyView.findViewById(R.id.fb_c_name);
            durationC = (TextView) bodyView.findViewById(R.id.fb_c_duration);
            cardC.setOnClickListener(this);
            cardD = (CardView) bodyView.findViewById(R.id.fb_d);
            imageD = (ImageView) bodyView.findViewById(R.id.fb_d_img);
            nameD = (TextView) bodyView.findViewById(R.id.fb_d_name);
            durationD = (TextView) bodyView.findViewById(R.id.fb_d_duration);
            cardD.setOnClickListener(this);
        }
        // As with three gangs, there is no plug branch. Every SYLAREX device here reads the
        // feedback switch state.
        if (Global.deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            feedbackSwitchState = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (TextUtils.isEmpty(switchNoteOne)) {
                nameA.setText(R.string.text_no_setting);
            } else {
                nameA.setText(switchNoteOne);
            }
            if (TextUtils.isEmpty(switchNoteTwo)) {
                nameB.setText(R.string.text_no_setting);
            } else {
                nameB.setText(switchNoteTwo);
            }
            if (TextUtils.isEmpty(switchNoteThree)) {
                nameC.setText(R.string.text_no_setting);
            } else {
                nameC.setText(switchNoteThree);
            }
            // Gang D's name comes from note four, which onStart loads as gang number 4.
            if (TextUtils.isEmpty(switchNoteFour)) {
                nameD.setText(R.string.text_no_setting);
            } else {
                nameD.setText(switchNoteFour);
            }

            if (feedbackSwitchState.getA()) {
                imageA.setImageResource(R.drawable.key_a_white);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageA.setImageResource(R.drawable.key_a);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (feedbackSwitchState.getB()) {
                imageB.setImageResource(R.drawable.key_b_white);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageB.setImageResource(R.drawable.key_b);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (feedbackSwitchState.getC()) {
                imageC.setImageResource(R.drawable.key_c_white);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageC.setImageResource(R.drawable.key_c);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            // Gang D uses the key_d icons and the same on/off colours as the other cards.
            if (feedbackSwitchState.getD()) {
                imageD.setImageResource(R.drawable.key_d_white);
                cardD.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageD.setImageResource(R.drawable.key_d);
                cardD.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
        } else {
            // On the slave path all four flags come from getSwitchState, and the durations list
            // comes from the same object.
            slaveStateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (TextUtils.isEmpty(switchNoteOne)) {
                nameA.setText(R.string.text_no_setting);
            } else {
                nameA.setText(switchNoteOne);
            }
            if (TextUtils.isEmpty(switchNoteTwo)) {
                nameB.setText(R.string.text_no_setting);
            } else {
                nameB.setText(switchNoteTwo);
            }
            if (TextUtils.isEmpty(switchNoteThree)) {
                nameC.setText(R.string.text_no_setting);
            } else {
                nameC.setText(switchNoteThree);
            }
            if (TextUtils.isEmpty(switchNoteFour)) {
                nameD.setText(R.string.text_no_setting);
            } else {
                nameD.setText(switchNoteFour);
            }

            if (slaveStateInfo.getSwitchState().getA()) {
                imageA.setImageResource(R.drawable.key_a_white);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageA.setImageResource(R.drawable.key_a);
                cardA.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (slaveStateInfo.getSwitchState().getB()) {
                imageB.setImageResource(R.drawable.key_b_white);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageB.setImageResource(R.drawable.key_b);
                cardB.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (slaveStateInfo.getSwitchState().getC()) {
                imageC.setImageResource(R.drawable.key_c_white);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageC.setImageResource(R.drawable.key_c);
                cardC.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }
            if (slaveStateInfo.getSwitchState().getD()) {
                imageD.setImageResource(R.drawable.key_d_white);
                cardD.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
            } else {
                imageD.setImageResource(R.drawable.key_d);
                cardD.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
            }

            // The durations are applied after every flag is drawn. Each duration text is passed
            // its own gang's flag, so it matches the card colour above it.
            updateDurations(slaveStateInfo);
        }
    }

    /**
     * Writes each gang's duration text from a slave reading. Index 0 goes to A, 1 to B, 2 to C and
     * 3 to D, each with that gang's on/off flag. Entries past index 3 are skipped, and a short
     * list leaves the later texts unchanged. For example, a two-entry list updates only A and B.
     * An empty list does nothing.
     */
    private void updateDurations(SlaveStateInfo info) {
        // Logs the whole reading as JSON at error level on every call.
        Log.e("FbSwitchBottomSheetDial", "setFbSwitchDuration: " + new Gson().toJson(info));
        // The loop is bounded by the list's actual size, so every get below asks for an index that
        // exists.
        for (int i = 0; i < info.getSwitchState().getDurations().size(); i++) {
            switch (i) {
                case 0:
                    // A duration view is null when no layout with that gang has been inflated. For
                    // example, durationC and durationD are null after only the two-gang layout has
                    // been shown.
                    if (durationA != null) {
                        DeviceDisplayHelper.setPersonStatusText(getContext(), info.getSwitchState().getDurations().get(0), durationA, info.getSwitchState().getA(), false);
                    }
                    break;

                case 1:
                    if (durationB != null) {
                        DeviceDisplayHelper.setPersonStatusText(getContext(), info.getSwitchState().getDurations().get(1), durationB, info.getSwitchState().getB(), false);
                    }
                    break;

                case 2:
                    if (durationC != null) {
                        DeviceDisplayHelper.setPersonStatusText(getContext(), info.getSwitchState().getDurations().get(2), durationC, info.getSwitchState().getC(), false);
                    }
                    break;

                case 3:
                    if (durationD != null) {
                        DeviceDisplayHelper.setPersonStatusText(getContext(), info.getSwitchState().getDurations().get(3), durationD, info.getSwitchState().getD(), false);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void handleBroadcast(Intent intent) {
        // The base class handles every action first. Only the sub-state action below triggers a
        // redraw here.
        super.handleBroadcast(intent);
        // This is the action registered in onStart. Each time it arrives, the whole card set is
        // redrawn from fresh queries.
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            Log.e("FbSwitchBottomSheetDial", "onMyReceive: ");
            refreshSwitchViews();
        }
    }

    /**
     * Maps each card to its gang number, 1 for A through 4 for D, and passes it to
     * ctrlDeviceSwitch. The null and 0 arguments are the same for every gang. Cards are not
     * recoloured here; the new state shows once a later refresh reads it.
     */
    @Override
    public void onClick(View v) {
        // The base class sees the click first. Ids not listed below fall through to the default
        // and send nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fb_a:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 1, 0);
                break;

            case R.id.fb_b:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 2, 0);
                break;

            case R.id.fb_c:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 3, 0);
                break;

            case R.id.fb_d:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 4, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered before the state check request goes out, so a sub-state
        // broadcast sent in reply is not missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);
        // Asks the device for its current state. The cards drawn at the end of onStart show what
        // the queries return now, and a later broadcast redraws them.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // Notes are loaded before refreshSwitchViews because the show methods read these fields
        // for the card names. They are set only here, so a broadcast refresh reuses the names from
        // the last onStart.
        switchNoteOne = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1);
        switchNoteTwo = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 2);
        switchNoteThree = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 3);
        switchNoteFour = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 4);
        // First draw. It picks and inflates the layout for the current device type.
        refreshSwitchViews();
    }
}
