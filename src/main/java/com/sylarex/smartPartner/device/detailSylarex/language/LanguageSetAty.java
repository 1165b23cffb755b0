/*
 * Lets the user pick the account language from a list that is loaded over HTTP. initView sets up
 * the list and starts the request, and the JSON reply fills the shared languages list. After the
 * list is filled, a user-info request is sent, and its "onServerUserInfoGetOk" reply marks the
 * current language. Tapping a row opens a confirmation dialog. Confirming writes the chosen code
 * into userInfo, sends an edit, and finishes the screen on "onServerUserInfoEditOk".
 */
package com.sylarex.smartPartner.device.detailSylarex.language;

import app.util.DialogUtil;
import app.util.LoadingDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.NetTimeoutTask;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.LanguageType;
import com.gl.UserInfo;
import com.jiale.home.R;

import app.update2.HttpRequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class LanguageSetAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView languageList;
    private LanguageAdapter adapter;
    /**
     * The adapter is built on this same list instance, so adding entries and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private final ArrayList<LanguageType> languages = new ArrayList<>();
    /**
     * Created on the first confirmed change and reused for any later change.
     */
    private Runnable timeoutRunnable;
    /**
     * Stays null until the user-info reply arrives; until then, confirming a language does
     * nothing.
     */
    private UserInfo userInfo;
    /**
     * Set only when an edit is sent from the dialog, so a reply that arrives without one does not
     * close the screen.
     */
    private boolean finishOnSuccess = false;


    @Override
    public void initView() {
        toolbar = findViewById(R.id.topBar);
        toolbar.setMainTitle(getResources().getString(R.string.text_language_setting));
        languageList = findViewById(R.id.language_list);
        adapter = new LanguageAdapter(this);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(adapter);
        languageList.addOnItemTouchListener(new RecyclerItemTouchListener(this, languageList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes languages directly, because the adapter shows the entries
                // in list order.
                LanguageType languageType = languages.get(position);
                String languageInfo = getResources().getString(R.string.text_click_change_language) + languageType.getLanguage() + "?";
                showChangeLanguageDialog(languageInfo, languageType.getCrop());
            }
        }));

        new HttpRequestTask(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onResult(String response) {
                // The literal response "Fail" marks a failed request, and the reply is then
                // ignored.
                if (!response.equals("Fail")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String language = jsonObject.getString("language");
                        // The "language" field holds a JSON array encoded as a string, so it is
                        // parsed a second time.
                        JSONArray array = new JSONArray(language);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LanguageType languageType = new LanguageType();
                                JSONObject object = array.getJSONObject(i);
                                languageType.setLanguage(object.getString("ename"));
                                languageType.setLanguageName(object.getString("name"));
                                // The server code is narrowed to short and later used as an
                                // ordinal of com.gl.LanguageType.
                                languageType.setCrop((short) object.getInt("code"));
                                languageType.setIsChoose(false);
                                languages.add(languageType);
                            }
                            // User info is requested only when at least one language was parsed;
                            // with an empty array, userInfo stays null and no choice can be
                            // confirmed.
                            Global.soLib.userHandle.toServerUserInfoGet();
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // If parsing fails partway, entries added before the error stay in the
                        // list, but the adapter is not notified.
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onServerUserInfoGetOk");
        intentFilter.addAction("onServerUserInfoEditOk");
        registerReceiver(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any received broadcast cancels a pending timeout and closes the loading dialog.
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            LoadingDialog.dismiss();
        }
        switch (intent.getAction()) {
            // This case has no break, so it continues into the edit check; while finishOnSuccess
            // is false, that check does nothing.
            case "onServerUserInfoGetOk": {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                for (LanguageType languageType : languages) {
                    // Compares the user's enum ordinal with each entry's code and flags only the
                    // first match, e.g. ordinal 2 marks the entry whose code is 2.
                    if (userInfo.mLanguage.ordinal() == languageType.getCrop()) {
                        languageType.setIsChoose(true);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            case "onServerUserInfoEditOk": {
                if(finishOnSuccess){
                    finishOnSuccess = false;
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }


    class LanguageAdapter extends CommonAdapter<LanguageType> {
        public LanguageAdapter(Context context) {
            super(context, R.layout.comm_listview_item_tv, languages);
        }

        @Override
        public void convert(ViewHolder holder, LanguageType languageType, int position) {
            // Makes the check icon visible by default; the isChoose test below then shows or hides
            // it for each row.
            holder.getView(R.id.btn).setVisibility(View.VISIBLE);
            holder.getView(R.id.icon_rl).setVisibility(View.GONE);
            holder.setText(R.id.name, languageType.getLanguageName());
            ImageView chooseBtn = holder.getView(R.id.btn);
            if (languageType.isChoose()) {
                chooseBtn.setVisibility(View.VISIBLE);
            } else {
                chooseBtn.setVisibility(View.GONE);
            }
        }

    }


    //语言点击确定后
    private void showChangeLanguageDialog(String message, final short code) {
        // Positive button applies the change; the null listener leaves cancel with no action.
        DialogUtil.showConfirmDialog(LanguageSetAty.this, message, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if (userInfo == null) {
                    return;
                }
                LoadingDialog.showIfNotFinishing(LanguageSetAty.this);
                if (timeoutRunnable == null) {
                    timeoutRunnable = new NetTimeoutTask(LanguageSetAty.this);
                }
                finishOnSuccess = true;
                // Allows 3 s for the reply; any broadcast received before then cancels the
                // timeout.
                handler.postDelayed(timeoutRunnable, 3000);
                // The code becomes the enum value at that ordinal, the reverse of the ordinal
                // match used to mark the current language.
                userInfo.mLanguage = com.gl.LanguageType.values()[code];
                Global.soLib.userHandle.toServerUserInfoEdit(userInfo, "normal", null, null);
            }
        }, null, true, R.string.action_settings, R.string.text_cancel);
    }


}
