/*
 * Two keyword groups, history and discover, share one GroupBean shape: a title and a list of plain
 * strings.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class SearchGoodsKeywordResq {

    /**
     * Either group may be null on its own, so check each one separately.
     */
    private GroupBean history;
    private GroupBean discover;

    public GroupBean getHistory() {
        return history;
    }

    public void setHistory(GroupBean history) {
        this.history = history;
    }

    public GroupBean getDiscover() {
        return discover;
    }

    public void setDiscover(GroupBean discover) {
        this.discover = discover;
    }

    public static class GroupBean {

        private String title;
        /**
         * Plain strings kept in the order received; null until set, so guard before iterating.
         */
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
