/*
 * Builds and shows Android dialogs: titled alerts, message-only alerts, text and number prompts
 * with a length cap and an empty-text guard on the confirm button, and bottom list pickers built
 * through ListDialog. Most public methods are thin aliases that forward to a few core builders
 * (showAlert, showSimpleAlert, showInputDialog, showMessage, showMessageText, showListDialog,
 * showSelectableListDialog), so each kind of dialog has one place to change. All public methods
 * return void, so callers get no handle to the dialog. A button added with a null listener just
 * closes the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.widget.OnItemActionListener;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.jiale.home.R;

import java.util.List;

/**
 * Helper class for showing various dialog types (alerts, input prompts, popup messages, list pickers).
 */
public class DialogUtil {

    /** Callback invoked when the user confirms text input. */
    public interface InputCallback {
        /**
         * Receives the edit text's content as it is when confirm is pressed; cancel, the back key
         * and an outside touch never call it.
         */
        void onResult(String text);
    }

    // Input dialog helpers

    /** Handles confirm button click in input dialogs. */
    private static void onConfirmClick(EditText input, InputCallback callback,
                                       DialogInterface dialog, int which) {
        // AlertDialog dismisses itself after a button's listener returns, so the callback does not
        // need to close the dialog.
        callback.onResult(String.valueOf(input.getText()));
    }

    /** Hides the soft keyboard when the dialog is dismissed. */
    private static void hideKeyboard(Context context, DialogInterface dialog) {
        // Only called from the input dialog's dismiss listener, so the cast to Dialog holds
        // whenever the context is not an Activity.
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // An Activity context supplies its own decor view's window token; any other context falls
        // back to the dialog's window.
        View view = context instanceof Activity
                ? ((Activity) context).getWindow().getDecorView()
                : ((Dialog) dialog).getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** ラベルが空の場合、何も箇所を選択してもボタンを押しても、無反応。 */
    private static void disableConfirmIfEmpty(String text, final AlertDialog dlg,
                                              DialogInterface ds) {
        // Checks only the initial text, once, when the dialog first shows; later edits are handled
        // by the watcher's afterTextChanged.
        if (text.isEmpty()) { //label为空，确定按钮不可用
            Button btn = dlg.getButton(AlertDialog.BUTTON_POSITIVE);

            btn.setEnabled(false);
        }
    }

    // 简单提示框
    public static void showSimpleAlert(Context context, int msgId,
                                       DialogInterface.OnClickListener okTask,
                                       DialogInterface.OnClickListener cancelTask,
                                       boolean isShowCancelButton, int posTextId,
                                       int cancelTextId, boolean canceable) {
        // The title is always the tip string; only the message comes from the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_tip).setMessage(msgId);

        if (okTask != null) {
            builder.setPositiveButton(posTextId, okTask);
        }

        // cancelTask takes precedence, and isShowCancelButton matters only when cancelTask is
        // null: (null, true) gives a cancel button that just closes the dialog, and (null, false)
        // gives none.
        if (cancelTask != null) {
            // 设置取消按钮监听
            builder.setNegativeButton(cancelTextId, cancelTask);
        } else if (isShowCancelButton) {
            // 没有设置监听内容， 直接关闭对话框
            builder.setNegativeButton(cancelTextId, null);
        }

        // This is the only builder here that sets cancelable; with false the back key does not
        // close the dialog.
        builder.setCancelable(canceable);
        // 创建对话框
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Core builder for title-and-message alerts; it leaves the builder's default cancelable
     * setting in place.
     */
    public static void showAlert(Context context, String title, String message,
                                 DialogInterface.OnClickListener okTask,
                                 DialogInterface.OnClickListener cancelTask,
                                 boolean isShowCancelButton, int posTextId, int cancelTextId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message);

        // 设置确定按钮监听
        if (okTask != null) {
            // With okTask null no positive button is added, so posTextId is then unused.
            builder.setPositiveButton(posTextId, okTask);
        }

        // Same outcome as in showSimpleAlert with one condition: passing cancelTask, which may be
        // null, gives a listener when there is one and a plain closing button otherwise.
        if (cancelTask != null || isShowCancelButton) {
            // 设置取消按钮监听
            builder.setNegativeButton(cancelTextId, cancelTask);
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showAlertRes(Context context, int msgId,
                                    DialogInterface.OnClickListener okTask,
                                    DialogInterface.OnClickListener cancelTask,
                                    boolean isShowCancelButton, int posTextId, int cancelTextId) {
        // Resolves both strings before delegating, so an unknown msgId makes getString throw
        // Resources.NotFoundException before any dialog is built.
        showAlert(context, context.getString(R.string.text_tip),
                context.getString(msgId), okTask, cancelTask, isShowCancelButton,
                posTextId, cancelTextId);
    }

    public static void showAlertMessage(Context context, String msg,
                                        DialogInterface.OnClickListener okTask,
                                        DialogInterface.OnClickListener cancelTask,
                                        boolean isShowCancelButton, int posTextId, int cancelTextId) {
        // Like showAlertRes, except the message is already text and only the tip title is looked
        // up.
        showAlert(context, context.getString(R.string.text_tip), msg, okTask,
                cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    /** 显示带输入框的 Dialog（自定义标题、输入类型、限制、确定文字）。 */
    public static void showInputDialog(Context context, int titleId,
                                       String initialName, int inputType,
                                       final int maxNum, int posTextId, InputCallback callback) {

        // Inflated with no parent, because AlertDialog hosts the view through setView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dialog_input_name_view,
                null);
        final EditText edt = (EditText) view
                .findViewById(R.id.edit_text);
        // The text is set before the watcher is attached, so an initialName longer than maxNum is
        // shown in full until the next edit.
        edt.setText(initialName);
        // setFilters replaces any filters from the layout with the array
        // TextInputUtil.createEmojiFilters returns.
        edt.setFilters(TextInputUtil.createEmojiFilters());
        // The input type selects the keyboard: TYPE_CLASS_NUMBER with no flags gives a digits-only
        // keypad, TYPE_CLASS_TEXT a normal one.
        edt.setInputType(inputType);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                context).setTitle(titleId).setView(view);

        // The lambda reads edt at click time, so the callback gets the final, possibly truncated,
        // text.
        builder.setPositiveButton(posTextId,
                (d, w) -> onConfirmClick(edt, callback, d, w));
        // Cancel has no listener, so it closes the dialog without calling the callback.
        builder.setNegativeButton(R.string.text_cancel, null);
        // A dismiss fires for confirm, cancel, back and an outside touch, so the keyboard is
        // hidden in every case.
        builder.setOnDismissListener((dlg) -> hideKeyboard(context, dlg));

        // Created before the show listener and the watcher are attached, because both need this
        // dialog to reach its positive button.
        AlertDialog dlg = builder.create();

        // Done in onShow because AlertDialog creates its buttons only when it is shown, and
        // getButton returns null before that; initialName must not be null, since isEmpty is
        // called on it.
        dlg.setOnShowListener((ds) -> disableConfirmIfEmpty(initialName, dlg, ds));

        //控制打字引起的文本变化
        edt.addTextChangedListener(new TextWatcher() {
            // Over-long text, typed or pasted, is cut to the first maxNum characters. With maxNum
            // 24, pasting 30 characters keeps the first 24. The setText call re-enters this
            // method, but the new length equals maxNum, so the branch is skipped and the recursion
            // stops. maxNum must not be negative, or substring throws.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String newCharSequence = s.toString();
                if (newCharSequence.length() > maxNum) {
                    edt.setText(newCharSequence.substring(0, maxNum));
                    Editable editable = edt.getText();
                    // setText puts the cursor back at the start; moving it to the new length keeps
                    // it after the last kept character.
                    int newLen = editable.length();
                    edt.setSelection(newLen);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Runs after each change, including the truncating setText, and keeps the confirm
            // button usable only while there is text.
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Any character counts, so a single space enables confirm.
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(length != 0);
            }
        });

        // Show comes first so the dialog's window exists when the edit text takes focus.
        dlg.show();
        TextInputUtil.focusAndShowKeyboard(edt);
    }

    /** Show number input dialog (numeric keyboard). */
    public static void showNumberInputDialog(Context context, int titleId,
                                             String initialName, final int maxNum,
                                             InputCallback callback) {
        // Number variant: digits-only keyboard and the confirm string on the positive button.
        showInputDialog(context, titleId, initialName, InputType.TYPE_CLASS_NUMBER,
                maxNum, R.string.text_confirm, callback);
    }

    //    <!--弹出框，输入名字-->
    public static void showTextInputDialog(Context context, int titleId,
                                           String initialName, final int maxNum,
                                           InputCallback callback) {
        // Text variant with the caller's cap.
        showInputDialog(context, titleId, initialName, InputType.TYPE_CLASS_TEXT,
                maxNum, R.string.text_confirm, callback);
    }

    /** Show text input dialog limited to 24 characters. */
    public static void showLimitedInputDialog(Context context, int titleId,
                                              String initialName, InputCallback callback) {
        // Same as the text variant with maxNum fixed at 24.
        showInputDialog(context, titleId, initialName, InputType.TYPE_CLASS_TEXT,
                24, R.string.text_confirm, callback);
    }

    /** 显示列表 Dialog（仅展示，无选择反馈）。 */
    public static void showListDialog(Activity activity, List<String> list, OnItemActionListener listener) {
        // Each row shows its string; taps reach the listener through the touch handler that
        // ListDialog attaches.
        ListDialog dialog = new ListDialog.ListDialogBuilder()
                .build(activity, new CommonAdapter<String>(activity, R.layout.home_edit_list_item, list) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        // The marker view is hidden on every row, so this picker shows no current
                        // choice.
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, listener);
        // ListDialog's build does not show the dialog, so it is shown here.
        dialog.show();
    }

    /** Show simple message alert with confirm button. */
    public static void showMessage(Context context, int resId) {
        // Message-only alert with no title; its one button just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(resId);
        builder.setPositiveButton(R.string.text_confirm, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showMessageText(Context context, String text) {
        // Same as showMessage, but the message is literal text rather than a resource id.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(text);
        builder.setPositiveButton(R.string.text_confirm, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /** 显示可选择项的列表 Dialog。 */
    public static void showSelectableListDialog(Activity activity, List<String> list, int slectedPosition, OnItemActionListener listener) {
        // Like showListDialog, but the row at slectedPosition is drawn in the theme colour.
        ListDialog dialog = new ListDialog.ListDialogBuilder()
                .build(activity, new CommonAdapter<String>(activity, R.layout.home_edit_list_item, list) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        // Both branches set a colour because the RecyclerView reuses row holders,
                        // and a reused holder would otherwise keep the theme colour from an
                        // earlier position. A slectedPosition of -1, or any value outside the
                        // list, leaves every row in primary_text.
                        if (position == slectedPosition) {
                            holder.setTextColor(R.id.item_name, activity.getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, activity.getResources().getColor(R.color.primary_text));
                        }
                    }
                }, listener);
        dialog.show();
    }

    /** Show title-only alert with confirm button. */
    public static void showTitleDialog(Context context, int titleId) {
        // Title-only alert with no message; the confirm button just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleId);
        builder.setPositiveButton(R.string.text_confirm, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // The callers name the same dialogs under these names too.

    public static void showConfirmDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        // This alias and the others that take an int msgId, down to showSuccessDialog, pass their
        // arguments unchanged to showAlertRes, so the title is always the tip string.
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showMessageDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showAlertDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showCommonDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showConfirm(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showTipDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showResDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showConfirmDialogRes(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showCommonDialogRes(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showResConfirmDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showExecuteDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showSuccessDialog(Context context, int msgId, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertRes(context, msgId, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    /**
     * This alias and the others that take a String msg with one text argument, down to
     * showUpdateDialog, forward to showAlertMessage, which supplies the tip title.
     */
    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertMessage(context, msg, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertMessage(context, msg, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showConfirm(Context context, String msg, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertMessage(context, msg, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showConfirmDialogWithMessage(Context context, String msg, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertMessage(context, msg, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showConfirmMessageDialog(Context context, String msg, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertMessage(context, msg, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showUpdateDialog(Context context, String msg, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertMessage(context, msg, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    /**
     * The title-and-message aliases here, and showAlertDialog and showConfirmMessageDialog further
     * down, forward unchanged to showAlert; Java tells them apart from the one-message overloads
     * of the same name by their extra String argument.
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener okTask,
            DialogInterface.OnClickListener cancelTask, boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlert(context, title, message, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener okTask,
            DialogInterface.OnClickListener cancelTask, boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlert(context, title, message, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showChoiceDialog(Context context, String title, String message, DialogInterface.OnClickListener okTask,
            DialogInterface.OnClickListener cancelTask, boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlert(context, title, message, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showTitleMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener okTask,
            DialogInterface.OnClickListener cancelTask, boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlert(context, title, message, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showTitledConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener okTask,
            DialogInterface.OnClickListener cancelTask, boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlert(context, title, message, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    /**
     * These resId aliases, down to showTip, forward to showMessage: no title and one confirm
     * button.
     */
    public static void showMessageDialog(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showTipDialog(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showMessageRes(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showNoteDialog(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showErrorMessage(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showTip(Context context, int resId) {
        showMessage(context, resId);
    }

    /**
     * String overload of showMessage; it forwards to showMessageText.
     */
    public static void showMessage(Context context, String text) {
        showMessageText(context, text);
    }

    /**
     * This method and showToastRes show no dialog; they pass the resource id to ToastUtil.
     */
    public static void showToast(Context context, int resId) {
        ToastUtil.showToastRes(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtil.showToastRes(context, resId);
    }

    /**
     * Five-argument overload of showInputDialog: text keyboard, the caller's cap and the confirm
     * string; the seven-argument form keeps full control.
     */
    public static void showInputDialog(Context context, int titleId, String initialName, int maxNum,
            InputCallback callback) {
        showTextInputDialog(context, titleId, initialName, maxNum, callback);
    }

    public static void showInput(Context context, int titleId, String initialName, int maxNum,
            InputCallback callback) {
        showTextInputDialog(context, titleId, initialName, maxNum, callback);
    }

    public static void showEditDialog(Context context, int titleId, String initialName, int maxNum,
            InputCallback callback) {
        showTextInputDialog(context, titleId, initialName, maxNum, callback);
    }

    /**
     * Four-argument overloads such as this one and showEditDialog below use the fixed 24-character
     * cap.
     */
    public static void showInputDialog(Context context, int titleId, String initialName, InputCallback callback) {
        showLimitedInputDialog(context, titleId, initialName, callback);
    }

    public static void showEditDialog(Context context, int titleId, String initialName, InputCallback callback) {
        showLimitedInputDialog(context, titleId, initialName, callback);
    }

    public static void showList(Activity activity, List<String> list, OnItemActionListener listener) {
        showListDialog(activity, list, listener);
    }

    /**
     * Passing a selected position picks the highlighting list instead of the plain one.
     */
    public static void showListDialog(Activity activity, List<String> list, int selectedPosition,
            OnItemActionListener listener) {
        showSelectableListDialog(activity, list, selectedPosition, listener);
    }

    public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener okTask,
            DialogInterface.OnClickListener cancelTask, boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlert(context, title, message, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    public static void showConfirmMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener okTask,
            DialogInterface.OnClickListener cancelTask, boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlert(context, title, message, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    /**
     * Forwards to showAlertMessage, like the other one-message String aliases.
     */
    public static void showTextDialog(Context context, String msg, DialogInterface.OnClickListener okTask, DialogInterface.OnClickListener cancelTask,
            boolean isShowCancelButton, int posTextId, int cancelTextId) {
        showAlertMessage(context, msg, okTask, cancelTask, isShowCancelButton, posTextId, cancelTextId);
    }

    /**
     * Forwards to the plain showListDialog, with no highlighted row.
     */
    public static void showItemDialog(Activity activity, List<String> list, OnItemActionListener listener) {
        showListDialog(activity, list, listener);
    }
}
