/*
 * List adapter over strings with a case-insensitive text filter. The first time the filter runs it
 * copies the adapter's data into mOriginalValues; each query then matches against that copy and
 * publishResults replaces mDatas with the matches.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.widget.Filter;

import com.sylarex.old.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdminChooseAdapter extends CommonAdapter<String> {
  /**
   * 用于将数据返回给view展示的原始的contacts
   */
  private ArrayList<String> mOriginalValues;
  /**
   * Guards mOriginalValues, which the filter reads on its worker thread while the UI thread may be
   * using the adapter.
   */
  private final Object mLock = new Object();

  public AdminChooseAdapter(Context context, int layoutId, List<String> datas) {
    super(context, layoutId, datas);
  }

  @Override
  public void convert(ViewHolder holder, String s, int position) {

  }

  //自定义的Filter
  private class ArrayFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
      FilterResults results = new FilterResults();
      //如果原始的contacts为空（未搜索）
      if (mOriginalValues == null) {
        // The copy is taken only once. Because publishResults later overwrites mDatas with
        // filtered lists, every query still starts from the full list.
        synchronized (mLock) {
          //将原始的contacts赋给mOriginalValues
          mOriginalValues = new ArrayList<String>(mDatas);
        }
      }
      //如果搜索框内容为空
      if (prefix == null || prefix.length() == 0) {
        ArrayList<String> list;
        synchronized (mLock) {
          //将原始数据传给list
          list = new ArrayList<String>(mOriginalValues);
        }
        //并将其赋给results.values
        results.values = list;
        results.count = list.size();
      } else {
        //搜索框内容不为空
        String prefixString = prefix.toString().toLowerCase();
        ArrayList<String> values;
        synchronized (mLock) {
          values = new ArrayList<String>(mOriginalValues);
        }
        final int count = values.size();
        final ArrayList<String> newValues = new ArrayList<String>();
        //遍历原始contacts，与搜索的内容匹配
        for (int i = 0; i < count; i++) {
          final String value = values.get(i);
          final String valueText = value.toLowerCase();
          // First match against the whole, non-splitted value
          //若字符匹配，则添加进新的集合中
          if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString) != -1) {
            newValues.add(value);
          } else {
            //若不匹配则分割开，查看子元素是否匹配
            final String[] words = valueText.split(" ");
            final int wordCount = words.length;

            for (int k = 0; k < wordCount; k++) {
              //匹配成功，结束
              if (words[k].startsWith(prefixString)) {
                newValues.add(value);
                break;
              }
            }
          }
        }
        //results的values赋为newValues，count是其大小
        results.values = newValues;
        results.count = newValues.size();
      }
      //返回
      return results;
    }

    @Override
    protected void publishResults(CharSequence prefix, FilterResults results) {
      //将过滤结果赋给适配器的数据集合
      mDatas = (List<String>) results.values;
      // When nothing matches, mDatas is still replaced with the empty list, but no refresh is
      // requested.
      if (results.count > 0) {
        //更新界面
        notifyDataSetChanged();
      }
    }
  }


}
