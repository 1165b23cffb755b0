/*
 * Binds a settings screen that the caller has already inflated, whose root is a ScrollView. bind
 * looks up 29 child views by id in a fixed order and, only when every one is found, builds an
 * immutable holder that exposes 18 of them as public final fields. The seven RadioButtons and the
 * four tv_ label views must exist for binding to succeed, but the constructor receives and then
 * drops them, so callers reach the buttons only through their RadioGroups. Unlike the other
 * bindings here, this class has no inflate or getRoot, so the caller keeps its own reference to
 * the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.jiale.home.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is set once
 * there and never reassigned.
 */
public final class CameraSettingsBinding {
  @NonNull
  public final TextView currentVersionTv;

  @NonNull
  public final RelativeLayout exitStorageLayout;

  @NonNull
  public final RelativeLayout formatStorageLayout;

  @NonNull
  public final Button setTimeButton;

  /**
   * The RadioButtons that bind requires are not kept as fields, so any selection on this screen is
   * reachable only through this group or the other RadioGroups.
   */
  @NonNull
  public final RadioGroup nightVisionGroup;

  @NonNull
  public final RadioGroup touchGroup;

  @NonNull
  public final TextView ipAddrTv;

  @NonNull
  public final TextView latestVersionTv;

  @NonNull
  public final TextView onlineModeTv;

  @NonNull
  public final RadioGroup videoModeGroup;

  @NonNull
  public final TextView sdCardMemoryTv;

  /**
   * Each of the four switches has a matching tv_ label that bind requires but does not keep.
   */
  @NonNull
  public final Switch rotateSwitch;

  @NonNull
  public final Switch videoSwitch;

  @NonNull
  public final Switch warnSwitch;

  @NonNull
  public final Switch watermarkSwitch;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView updateTipTv;

  @NonNull
  public final TextView wlanSsidTv;

  /**
   * Receives every view that bind found, in bind's lookup order, but stores only 18 of them;
   * rootView, the seven RadioButtons and the four tv_ labels are accepted and then discarded.
   */
  private CameraSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView currentVersionTv,
      @NonNull RelativeLayout exitStorageLayout, @NonNull RelativeLayout formatStorageLayout,
      @NonNull Button setTimeButton, @NonNull RadioGroup nightVisionGroup,
      @NonNull RadioGroup touchGroup, @NonNull RadioButton alwaysRecordRb,
      @NonNull RadioButton alwaysTouchWarnRb, @NonNull RadioButton autoNightVisionRb,
      @NonNull RadioButton changeDisplayRecordRb, @NonNull RadioButton closeNightVisionRb,
      @NonNull RadioButton customTouchWarnRb, @NonNull RadioButton openNightVisionRb,
      @NonNull TextView ipAddrTv, @NonNull TextView latestVersionTv, @NonNull TextView onlineModeTv,
      @NonNull RadioGroup videoModeGroup, @NonNull TextView sdCardMemoryTv,
      @NonNull Switch rotateSwitch, @NonNull Switch videoSwitch, @NonNull Switch warnSwitch,
      @NonNull Switch watermarkSwitch, @NonNull TextView tvRotate, @NonNull TextView tvVideo,
      @NonNull TextView tvWarn, @NonNull TextView tvWatermark, @NonNull Button updateButton,
      @NonNull TextView updateTipTv, @NonNull TextView wlanSsidTv) {
    this.currentVersionTv = currentVersionTv;
    this.exitStorageLayout = exitStorageLayout;
    this.formatStorageLayout = formatStorageLayout;
    this.setTimeButton = setTimeButton;
    this.nightVisionGroup = nightVisionGroup;
    this.touchGroup = touchGroup;
    this.ipAddrTv = ipAddrTv;
    this.latestVersionTv = latestVersionTv;
    this.onlineModeTv = onlineModeTv;
    this.videoModeGroup = videoModeGroup;
    this.sdCardMemoryTv = sdCardMemoryTv;
    this.rotateSwitch = rotateSwitch;
    this.videoSwitch = videoSwitch;
    this.warnSwitch = warnSwitch;
    this.watermarkSwitch = watermarkSwitch;
    this.updateButton = updateButton;
    this.updateTipTv = updateTipTv;
    this.wlanSsidTv = wlanSsidTv;
  }

  /**
   * Checks each id in turn and stops at the first null, so a layout that lacks several views
   * reports only the earliest one in this order. For example, if current_version exists but
   * hey_btn_exit_storage_card does not, no later id is even searched. The result is
   * all-or-nothing, and a partially filled binding is never returned.
   */
  @NonNull
  public static CameraSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A labeled block is used instead of early returns. Each break skips the constructor call and
    // falls through to the throw below with id still holding the id just tried, which is why id is
    // assigned before every lookup.
    missingId: {
      id = R.id.current_version;
      // findChildViewById searches the views beneath rootView and does not match rootView itself.
      // Its generic return type is inferred from the local variable, so a view that has this id
      // but a different class fails here with ClassCastException rather than being reported as
      // missing.
      TextView currentVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionTv == null) {
        break missingId;
      }

      id = R.id.hey_btn_exit_storage_card;
      RelativeLayout exitStorageLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitStorageLayout == null) {
        break missingId;
      }

      id = R.id.hey_btn_formatted_storage_card;
      RelativeLayout formatStorageLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatStorageLayout == null) {
        break missingId;
      }

      id = R.id.hey_btn_set_time;
      Button setTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (setTimeButton == null) {
        break missingId;
      }

      id = R.id.hey_radioGroup_night_vision;
      RadioGroup nightVisionGroup = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionGroup == null) {
        break missingId;
      }

      id = R.id.hey_radioGroup_touch;
      RadioGroup touchGroup = ViewBindings.findChildViewById(rootView, id);
      if (touchGroup == null) {
        break missingId;
      }

      // From here on, the seven RadioButtons are looked up purely as a presence check; a missing
      // one aborts binding even though none of them ends up in a field.
      id = R.id.hey_rbtn_always_record;
      RadioButton alwaysRecordRb = ViewBindings.findChildViewById(rootView, id);
      if (alwaysRecordRb == null) {
        break missingId;
      }

      id = R.id.hey_rbtn_always_touch_warn;
      RadioButton alwaysTouchWarnRb = ViewBindings.findChildViewById(rootView, id);
      if (alwaysTouchWarnRb == null) {
        break missingId;
      }

      id = R.id.hey_rbtn_auto_night_vision;
      RadioButton autoNightVisionRb = ViewBindings.findChildViewById(rootView, id);
      if (autoNightVisionRb == null) {
        break missingId;
      }

      id = R.id.hey_rbtn_change_display_record;
      RadioButton changeDisplayRecordRb = ViewBindings.findChildViewById(rootView, id);
      if (changeDisplayRecordRb == null) {
        break missingId;
      }

      id = R.id.hey_rbtn_close_night_vision;
      RadioButton closeNightVisionRb = ViewBindings.findChildViewById(rootView, id);
      if (closeNightVisionRb == null) {
        break missingId;
      }

      id = R.id.hey_rbtn_custom_touch_warn;
      RadioButton customTouchWarnRb = ViewBindings.findChildViewById(rootView, id);
      if (customTouchWarnRb == null) {
        break missingId;
      }

      id = R.id.hey_rbtn_open_night_vision;
      RadioButton openNightVisionRb = ViewBindings.findChildViewById(rootView, id);
      if (openNightVisionRb == null) {
        break missingId;
      }

      id = R.id.ip_addr;
      TextView ipAddrTv = ViewBindings.findChildViewById(rootView, id);
      if (ipAddrTv == null) {
        break missingId;
      }

      id = R.id.lastest_version;
      TextView latestVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (latestVersionTv == null) {
        break missingId;
      }

      id = R.id.online_mode;
      TextView onlineModeTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineModeTv == null) {
        break missingId;
      }

      id = R.id.radioGroup_video_mode;
      RadioGroup videoModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoModeGroup == null) {
        break missingId;
      }

      id = R.id.sd_card_memory;
      TextView sdCardMemoryTv = ViewBindings.findChildViewById(rootView, id);
      if (sdCardMemoryTv == null) {
        break missingId;
      }

      id = R.id.switch_rotate;
      Switch rotateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rotateSwitch == null) {
        break missingId;
      }

      id = R.id.switch_video;
      Switch videoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (videoSwitch == null) {
        break missingId;
      }

      id = R.id.switch_warn;
      Switch warnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (warnSwitch == null) {
        break missingId;
      }

      id = R.id.switch_watermark;
      Switch watermarkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (watermarkSwitch == null) {
        break missingId;
      }

      // The four tv_ labels are handled the same way: bind requires them, and the constructor then
      // drops them.
      id = R.id.tv_rotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      id = R.id.tv_watermark;
      TextView tvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermark == null) {
        break missingId;
      }

      id = R.id.update_btn;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.update_tip;
      TextView updateTipTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTipTv == null) {
        break missingId;
      }

      id = R.id.wlan_ssid;
      TextView wlanSsidTv = ViewBindings.findChildViewById(rootView, id);
      if (wlanSsidTv == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed. The cast assumes the root is a ScrollView and
      // throws ClassCastException otherwise, even though every child check has already passed.
      return new CameraSettingsBinding((ScrollView) rootView, currentVersionTv, exitStorageLayout,
          formatStorageLayout, setTimeButton, nightVisionGroup, touchGroup, alwaysRecordRb,
          alwaysTouchWarnRb, autoNightVisionRb, changeDisplayRecordRb, closeNightVisionRb,
          customTouchWarnRb, openNightVisionRb, ipAddrTv, latestVersionTv, onlineModeTv,
          videoModeGroup, sdCardMemoryTv, rotateSwitch, videoSwitch, warnSwitch, watermarkSwitch,
          tvRotate, tvVideo, tvWarn, tvWatermark, updateButton, updateTipTv, wlanSsidTv);
    }
    // Turns the numeric id into its full resource name, in package:id/entry form, so the message
    // names the view; for example, it ends in id/hey_btn_set_time when that button is the first
    // one absent. The exception thrown is a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
