// Stand-in for SmartRefreshLayout (io.github.scwang90): told when the user pulls up at the end of
// the list.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
