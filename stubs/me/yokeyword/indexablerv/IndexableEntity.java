// Stand-in for the indexed list library me.yokeyword:indexablerecyclerview (not served by Maven
// Central): an entity listed by IndexableLayout, indexed by the first letter of getFieldIndexBy().
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /**
     * This stub's IndexableLayout never calls it; the library passes each entity its pinyin.
     */
    void setFieldPinyinIndexBy(String pinyin);
}
