/*
 * Shows a paged, pull-to-refresh history of device messages in an expandable list, grouped by a
 * period key taken from each message's time. initViews wires the list, shows a loading dialog and
 * calls loadHistory. Each HistoryRequest result is parsed into HistoryCategory entries and merged
 * into historyList, the list shared with the adapter; the adapter is then notified and
 * refreshListView re-expands groups. pageIndex, firstLoad and hasData carry paging state across
 * requests, and the first non-empty page triggers one follow-up request for a second history type.
 */
package app.history;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.old.adapter.HistoryExpandAdapter;
import com.sylarex.old.view.listview.MyExpandableListView;
import com.sylarex.old.view.listview.TimeUtil;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.global.been.HistoryCategory;
import com.sylarex.smartPartner.global.been.HistoryInfo;
import com.jiale.home.R;

import app.update2.HistoryRequest;
import app.util.LoadingDialog;
import app.util5.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HistoryFragment extends BaseFragment implements MyExpandableListView.IXExpandableListViewListener {

  /**
   * Shared with the adapter by reference. loadHistory changes it in place, so changes only show
   * after notifyDataSetChanged.
   */
  private final List<HistoryInfo> historyList = new ArrayList();

  private HistoryExpandAdapter adapter;
  private MyExpandableListView listView;

  /**
   * 1-based page number sent with each request. It is reset to 1 on refresh and incremented after
   * each non-empty page.
   */
  private int pageIndex = 1;
  /**
   * Cleared after the first non-empty page, so the chained second-type request happens once per
   * fragment instance.
   */
  private boolean firstLoad = true;
  /**
   * Set once any page returns messages and never cleared. onLoadMore uses it to restart from page
   * 1 while nothing has arrived yet.
   */
  private boolean hasData = false;
  /**
   * A value of 1 selects history types 2 and 3. Any other value, including the default 0 from the
   * no-arg constructor, selects 5 and 6.
   */
  private int type;

  public HistoryFragment() {
    new Handler();
  }

  public HistoryFragment(int type) {
    super();
    new Handler();
    this.type = type;
  }

  @Override
  protected void initViews(View view) {
    this.listView =
        (MyExpandableListView) view.findViewById(R.id.expendablelistview);
    this.listView.setGroupIndicator(null);
    this.listView.setPullLoadEnable(true);
    this.listView.setPullRefreshEnable(true);
    this.listView.setXListViewListener(this);

    this.adapter = new HistoryExpandAdapter(this.mActivity, this.historyList, this.listView);
    this.listView.setAdapter(this.adapter);
    // Toggles the group's isExpand flag so refreshListView can re-expand it after reloads.
    // Returning false lets the list still perform its own expand or collapse.
    this.listView.setOnGroupClickListener(
        (parent, groupView, groupPosition, id) -> {
          HistoryFragment.this.historyList.get(groupPosition).isExpand = !HistoryFragment.this.historyList.get(groupPosition).isExpand;
          return false;
        });
    LoadingDialog.showIfNotFinishing(this.mActivity);
    if(this.type == 1){
      loadHistory(2);
    }else{
      loadHistory(5);
    }
  }

  @Override
  public void initData() {
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public View createContentView(LayoutInflater layoutInflater) {
    return layoutInflater.inflate(R.layout.hisory_fragment_layout, null);
  }

  /**
   * Requests page pageIndex of the given history type. The callback gets the response text or
   * "Fail"; "Fail" skips parsing but still dismisses the dialog and refreshes the list.
   */
  private void loadHistory(int hisType) {
    new HistoryRequest(mActivity, pageIndex, hisType, new HistoryRequest.HistoryCallback() {
      @Override
      public void onResult(String json) {
        LoadingDialog.dismiss();
        if(!json.equals("Fail")){
          Log.e("HistoryInfo","开始");
          try{
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("messages");
            JSONArray messages = new JSONArray(data);
            if(messages.length() > 0) {
              hasData = true;
              Log.e("HistoryInfo","arry.length() > 0");
              // Page 1 replaces the whole list, while later pages are merged into the existing
              // groups.
              if(pageIndex == 1){
                historyList.clear();
              }
              for (int i = 0;i < messages.length();i++) {
                JSONObject message= messages.getJSONObject(i);
                // The period key is the first 13 characters of the normalized time plus a
                // localized suffix, and the shown time is characters 11 to 18. A time shorter than
                // 19 characters throws, and the catch below abandons the rest of the page without
                // advancing pageIndex.
                String time = TimeFormat.normalizeGmt8Time(message.getString("time"));
                String periodStr = time.substring(0, 13).concat(mActivity.getString(R.string.text_time_clock));
                String timeStr = time.substring(11, 19);
                String msg = message.getString("msg");
                // Splits msg after the first ']'. For example, "[Lamp]on" gives devStr "[Lamp]"
                // and actionStr "on". With no ']', indexOf is -1, so devStr is empty and actionStr
                // is the whole msg.
                String devStr = msg.substring(0, msg.indexOf("]") + 1);
                String actionStr = msg.substring(msg.indexOf("]") + 1);
                Log.e("HistoryInfo", "getPushCallback: periodStr = " + periodStr+" ; timeStr = "+timeStr+" ; devStr = "+devStr+" ; actionStr = "+actionStr);
                HistoryCategory historyCategory = new HistoryCategory();
                historyCategory.devName = devStr;
                historyCategory.time = timeStr;
                historyCategory.action = actionStr;
                // Linear search for a group with the same period. A match gets the entry appended;
                // otherwise a new expanded group is added at the end, so groups keep the order in
                // which their period first appears.
                boolean had = false;
                for (HistoryInfo historyInfo : historyList) {
                  if(TextUtils.equals(historyInfo.period, periodStr)) {
                    historyInfo.histories.add(historyCategory);
                    had = true;
                    break;
                  }
                }
                if(!had) {
                  HistoryInfo historyInfo = new HistoryInfo();
                  historyInfo.period = periodStr;
                  historyInfo.histories = new ArrayList<>();
                  historyInfo.isExpand = true;
                  historyInfo.histories.add(historyCategory);
                  historyList.add(historyInfo);
                }
                // Dumps the whole grouped list to the log after every message.
                for (HistoryInfo historyInfo : historyList) {
                  Log.e("HistoryInfo",historyInfo.period);
                  for (HistoryCategory category : historyInfo.histories) {
                    Log.e("HistoryInfo --",category.devName);
                  }
                }
              }
              // Only advanced for non-empty pages, so after an empty page the next load-more asks
              // for the same page again.
              pageIndex++;

              // After the first non-empty page, chains one request for the companion type (3 or
              // 6), which uses the already incremented pageIndex.
              if(firstLoad){
                firstLoad = false;
                if(type == 1) {
                  loadHistory(3);
                }else{
                  loadHistory(6);
                }
              }
            }
          }catch (Exception e) {
            e.printStackTrace();
          }
        }
        adapter.notifyDataSetChanged();
        refreshListView();
      }
    }).execute("");

  }

  /**
   * Ends both pull indicators and expands each group whose isExpand flag is set. Indexing
   * historyList by the adapter's group count relies on the two having the same size.
   */
  private void refreshListView() {
    this.listView.stopLoadMore();
    this.listView.stopRefresh();
    this.listView.setRefreshTime(TimeUtil.mGetDateTime());
    for (int i = 0; i < this.adapter.getGroupCount(); i++) {
      if (this.historyList.get(i).isExpand) {
        this.listView.expandGroup(i);
      }
    }
  }

  @Override
  public void onLoadMore() {
    // Load-more continues at pageIndex, but restarts from page 1 while no page has returned data
    // yet.
    if(!hasData) {
      pageIndex = 1;
    }
    if(type == 1) {
      loadHistory(2);
    }else{
      loadHistory(5);
    }
  }

  @Override
  public void onRefresh() {
    // Refresh always restarts at page 1, whose result clears historyList before merging.
    pageIndex = 1;
    if(type == 1) {
      loadHistory(2);
    }else{
      loadHistory(5);
    }
  }

}
