// Stand-in for SmartRefreshLayout (io.github.scwang90; its AARs are built against the old support
// library, which this build does not have): the layout that a refresh or load-more listener is
// told about.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
