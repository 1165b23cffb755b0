/*
 * Feeds an IndexableAdapter brand list. The library asks for title rows showing an index string
 * and content rows showing a SortModel name, and each kind has its own view holder, which is made
 * here and cast back in the matching bind method. Names are converted to traditional characters
 * when the app language is TRADITIONAL_CHINESE.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.global.been.SortModel;
import com.gl.LanguageType;
import com.jiale.home.R;

import app.language.LanguageUtil;

import me.yokeyword.indexablerv.IndexableAdapter;

public class BrandsListAdapter extends IndexableAdapter<SortModel> {

  private final LayoutInflater mInflater;

  public BrandsListAdapter(Context context) {
    mInflater = LayoutInflater.from(context);
  }

  @Override
  public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String title) {
    ((IndexVH) holder).tv.setText(title);
  }

  @Override
  public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
    View view = mInflater.inflate(R.layout.item, parent, false);
    return new ContentVH(view);
  }

  @Override
  public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
    View view = mInflater.inflate(R.layout.item_index_country, parent, false);
    return new IndexVH(view);
  }

  @Override
  public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SortModel entity) {
    // Content rows are created by onCreateContentViewHolder, so this cast matches.
    ContentVH vh = ((ContentVH) holder);
    // The language is checked on every bind, so a language change shows up as rows are rebound.
    if (LanguageUtil.getLanguage() == LanguageType.TRADITIONAL_CHINESE) {
      vh.tv.setText(LanguageUtil.toTraditional(entity.getName()));
    } else {
      vh.tv.setText(entity.getName());
    }
  }

  private class ContentVH extends RecyclerView.ViewHolder {

    TextView tv;

    ContentVH(View itemView) {
      super(itemView);
      tv = ((TextView) itemView.findViewById(R.id.title));
    }
  }


  private class IndexVH extends RecyclerView.ViewHolder {

    TextView tv;

    IndexVH(View itemView) {
      super(itemView);
      tv = ((TextView) itemView.findViewById(R.id.tv_index));
    }
  }


}
