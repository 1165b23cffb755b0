/*
 * RecyclerView adapter for history messages, with a load-more footer after the last message. The
 * item count is the data size plus one for the footer, except that empty data gives zero and so no
 * footer. Callers add pages with AddFooterItem or AddHeaderItem and set the footer state with
 * changeMoreStatus. Each of these calls notifyDataSetChanged, which rebinds every visible row.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.data.HistoryData;
import com.jiale.home.R;

import java.util.List;

import app.util5.TimeFormat;

public class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<HistoryData> mDatas;
	Context mContext;
	LayoutInflater mInflater;

	public static final int PULLUP_LOAD_MORE=0;
	public static final int LOADING_MORE=1;
	//显示没有更多数据
	public static final int NO_LOAD_MORE=2;

	/**
	 * Footer state; it starts as "pull up to load" and only changeMoreStatus changes it.
	 */
	private int mLoadMoreStatus=PULLUP_LOAD_MORE;
	private static final int TYPE_ITEM=0;  //普通Item View
	private static final int TYPE_FOOTER=1;  //脚布局

	public RefreshAdapter(Context mActivity, List<HistoryData> mDatas)
	{
		this.mContext =mActivity;
		this.mInflater=LayoutInflater.from(mContext);
		this.mDatas=mDatas;
	}

	/**
	 * Expects PULLUP_LOAD_MORE, LOADING_MORE or NO_LOAD_MORE. Any other value matches no case in
	 * onBindViewHolder, so the footer is left as it was.
	 */
	public void changeMoreStatus(int status)
	{
		mLoadMoreStatus=status;
		notifyDataSetChanged();
	}

	public void AddFooterItem(List<HistoryData> items)
	{
		mDatas.addAll(items);
        notifyDataSetChanged();
	}
	public void AddHeaderItem(List<HistoryData> items)
	{
		// Inserts the new items before the existing ones, so existing rows move down by
		// items.size().
		mDatas.addAll(0,items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Empty data returns 0 so the footer never appears alone. With 10 messages the count is
		// 11, and position 10 is the footer.
		if (mDatas.size()==0){
			return 0;
		}
		return mDatas.size()+1;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last position is the footer; every earlier position maps to the mDatas entry at
		// the same index.
		if(position+1 == getItemCount())
		{
			return TYPE_FOOTER;
		}else {
			return TYPE_ITEM;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == TYPE_ITEM)
		{
			View layout=mInflater.inflate(R.layout.history_mag_item,viewGroup,false);
			return new ItemViewHolder(layout);
		}else if (viewType == TYPE_FOOTER)
		{
			View layout=mInflater.inflate(R.layout.load_more_footview_layout,viewGroup,false);
			return new FooterViewHolder(layout);
		}
		// An unknown view type returns null. getItemViewType only produces the two known types.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof ItemViewHolder)
		{
			ItemViewHolder holder=(ItemViewHolder) viewHolder;

			HistoryData data=mDatas.get(position);
			holder.mTvContent.setText(data.getMsg());
			String historyTime =data.getTime();
			historyTime = TimeFormat.normalizeGmt8Time(historyTime);
			// The normalized time must have at least 19 characters. Characters 0 to 9 go to the
			// date view and 11 to 18 to the time view, which fits a "yyyy-MM-dd HH:mm:ss" layout.
			holder.mTvYear.setText(historyTime.substring(0,10));
			holder.mTvTime.setText(historyTime.substring(11,19));
			// The arrow is shown only on rows that have a link and hidden on the rest.
			if (!data.getUrl().equals("")){
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.GONE);
			}
		}else if (viewHolder instanceof FooterViewHolder)
		{
			FooterViewHolder holder=(FooterViewHolder)viewHolder;
			switch (mLoadMoreStatus)
			{
				case PULLUP_LOAD_MORE:
					holder.mPbLoad.setVisibility(View.GONE);
					holder.mTvLoadText.setText(R.string.text_pull_up_load);
					break;
				case LOADING_MORE:
					holder.mPbLoad.setVisibility(View.VISIBLE);
					holder.mTvLoadText.setText(R.string.text_loading_more);
					break;
				case NO_LOAD_MORE:
					// Only this case changes mLoadLayout's visibility; the other two cases only
					// change the progress bar and the text.
					holder.mLoadLayout.setVisibility(View.GONE);
					break;
			}

		}
	}
	public class ItemViewHolder extends RecyclerView.ViewHolder{
		TextView mTvContent;
		TextView mTvYear;
		TextView mTvTime;
		ImageView arrow;
		public ItemViewHolder(View itemView) {
			super(itemView);
			mTvContent=(TextView)itemView.findViewById(R.id.mas_content);
			mTvYear = itemView.findViewById(R.id.text_msg_year);
			mTvTime = itemView.findViewById(R.id.text_msg_time);
			arrow = itemView.findViewById(R.id.img_url_show);
		}

	}

	public class FooterViewHolder extends RecyclerView.ViewHolder
	{
		LinearLayout mLoadLayout;
		ProgressBar mPbLoad;
		TextView mTvLoadText;
		public FooterViewHolder(View itemView) {
			super(itemView);
			mPbLoad=(ProgressBar)itemView.findViewById(R.id.pbLoad);
			mTvLoadText=(TextView)itemView.findViewById(R.id.tvLoadText);
			mLoadLayout=(LinearLayout)itemView.findViewById(R.id.loadLayout);
		}
	}

}
