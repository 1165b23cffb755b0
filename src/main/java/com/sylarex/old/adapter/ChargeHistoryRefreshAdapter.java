/*
 * RecyclerView adapter for recharge or expense records, with a load-more footer after the last
 * record. msgType chooses the format: 1 shows recharges with a plus sign and a payment method, any
 * other value shows expenses with a minus sign and the record name. Callers add pages with
 * AddFooterItem or AddHeaderItem and report paging progress through changeMoreStatus, which
 * rebinds the footer. The list passed in is kept and changed directly, so these methods also
 * change the caller's list.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.data.RechargAndExpensesRecordData;
import com.jiale.home.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeHistoryRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<RechargAndExpensesRecordData> mDatas;
    LayoutInflater mInflater;
    private final int msgType;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Footer states for changeMoreStatus: the first two pick the footer text in onBindViewHolder,
     * and NO_LOAD_MORE hides the footer layout.
     */
    public static final int PULLUP_LOAD_MORE = 0;//上拉加载更多
    public static final int LOADING_MORE = 1;//正在加载中
    public static final int NO_LOAD_MORE = 2;//没有加载更多 隐藏

    private int mLoadMoreStatus = PULLUP_LOAD_MORE;

    public ChargeHistoryRefreshAdapter(Context context, List<RechargAndExpensesRecordData> mDatas, int msgType) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.msgType = msgType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.recharge_expenses_record_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            return new FooterViewHolder(view);
        }

        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // getTime is treated as seconds since the epoch and multiplied in long arithmetic. For
            // example, 1,500,000,000 seconds becomes 1,500,000,000,000 ms without wrapping past
            // the int range.
            Date curDate = new Date((long) mDatas.get(position).getTime() * 1000);
            ((ItemViewHolder) holder).mTvTime.setText(formatter.format(curDate));

            if (msgType == 1) {
                ((ItemViewHolder) holder).mTvMoney.setText("+ ¥" + mDatas.get(position).getMoney());
                // A payType of 1 shows the Alipay string; every other value shows the WeChat
                // string.
                if (mDatas.get(position).getPayType() == 1) {
                    ((ItemViewHolder) holder).mTvType.setText(mContext.getResources().getString(R.string.text_pay_alipay));
                } else {
                    ((ItemViewHolder) holder).mTvType.setText(mContext.getResources().getString(R.string.text_pay_wechat));
                }
            } else {
                ((ItemViewHolder) holder).mTvMoney.setText("-¥" + mDatas.get(position).getMoney());
                ((ItemViewHolder) holder).mTvType.setText(mDatas.get(position).getName());
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }


    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        // Rebinds every row, not just the footer, to show the new status.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // 最后一个item设置为FooterView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer at all; the footer appears once there is at least one
        // record.
        if (mDatas.size() == 0) {
            return 0;
        } else {
            return mDatas.size() + 1;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvMoney;
        TextView mTvType;
        TextView mTvTime;

        public ItemViewHolder(View view) {
            super(view);
            mTvMoney = (TextView) view.findViewById(R.id.record_money);
            mTvType = (TextView) view.findViewById(R.id.record_type);
            mTvTime = (TextView) view.findViewById(R.id.record_time);
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View view) {
            super(view);
            mPbLoad = (ProgressBar) view.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) view.findViewById(R.id.tvLoadText);
            mLoadLayout = (LinearLayout) view.findViewById(R.id.loadLayout);
        }
    }


    public void AddFooterItem(List<RechargAndExpensesRecordData> items) {
        // Appended records go before the footer, because the footer always sits at position
        // mDatas.size().
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void AddHeaderItem(List<RechargAndExpensesRecordData> items) {
        // Prepended records shift every existing record down by items.size(), and the full refresh
        // rebinds them at their new positions.
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }
}
