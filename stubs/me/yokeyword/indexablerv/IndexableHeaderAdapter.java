// Stand-in for the indexed list library me.yokeyword:indexablerecyclerview (not served by Maven
// Central): rows shown above the indexed content under their own index and title.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's, this header adapter makes and binds no views itself.
 */
public abstract class IndexableHeaderAdapter<T> {

    private final String index;
    private final String indexTitle;
    private final List<T> datas;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public List<T> getDatas() {
        return datas;
    }
}
