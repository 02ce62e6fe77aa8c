package com.garnevio.dexuan.entity.resp;

import java.util.List;

/**
 * Carries two independent option lists, status and type, both made of the same ChooseTypeBean
 * rows; either list is null until set.
 */
public class MoneyChooseTypeResp {

    private List<ChooseTypeBean> status;
    private List<ChooseTypeBean> type;

    public List<ChooseTypeBean> getStatus() {
        return status;
    }

    public void setStatus(List<ChooseTypeBean> status) {
        this.status = status;
    }

    public List<ChooseTypeBean> getType() {
        return type;
    }

    public void setType(List<ChooseTypeBean> type) {
        this.type = type;
    }

    /**
     * Each row adds a title and a value to what BaseSelectBean supplies; both strings are stored
     * unchanged.
     */
    public static class ChooseTypeBean extends BaseSelectBean {

        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
