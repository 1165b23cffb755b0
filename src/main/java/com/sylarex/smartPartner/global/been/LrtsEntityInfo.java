/*
 * Ties an audiobook category index to one book's basic info and a list of LrtsInfo details, with
 * getters and setters. The empty constructor leaves the index at 0 and both references null.
 */
package com.sylarex.smartPartner.global.been;

import java.util.List;

/**
 *  有声书界面 存储初始化数据
 */
public class LrtsEntityInfo {
    private int index;//有声书分类的id
    private LrtsBookInfor lrtsBookInfor;//书的基本信息
    private List<LrtsInfo> lrtsInfos; //总书的详情

    /**
     * Stores the given list reference as it is, so later changes to that list show up through
     * getLrtsInfos.
     */
    public LrtsEntityInfo(int index, LrtsBookInfor lrtsBookInfor, List<LrtsInfo> lrtsInfos) {
        this.index = index;
        this.lrtsBookInfor = lrtsBookInfor;
        this.lrtsInfos = lrtsInfos;
    }

    public int getIndex() {
        return index;
    }

    public LrtsBookInfor getLrtsBookInfor() {
        return lrtsBookInfor;
    }

    public List<LrtsInfo> getLrtsInfos() {
        return lrtsInfos;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLrtsBookInfor(LrtsBookInfor lrtsBookInfor) {
        this.lrtsBookInfor = lrtsBookInfor;
    }

    public void setLrtsInfos(List<LrtsInfo> lrtsInfos) {
        this.lrtsInfos = lrtsInfos;
    }

    public LrtsEntityInfo() {
    }
}
