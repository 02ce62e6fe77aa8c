/*
 * Bundles three independent parts: a service phone string, an AndriodBean with version and update
 * fields, and an AdBean holding two HomeBanner entries. Each nested object is null until set, so
 * readers must check it before reaching inside.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class VersionResq {

    private String service_phone;
    private AndriodBean andriod;
    private AdBean ad;

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public AndriodBean getAndriod() {
        return andriod;
    }

    public void setAndriod(AndriodBean andriod) {
        this.andriod = andriod;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public static class AndriodBean {

        /**
         * version and old_min_version are Strings, so any comparison between versions needs
         * parsing; compared as text, "10" sorts before "9".
         */
        private String version;
        /**
         * enforce is a String flag, not a boolean; its accepted values are not defined here.
         */
        private String enforce;
        private String old_min_version;
        private String title;
        private String url;
        /**
         * remark is a list of lines rather than one text, and it is null, not empty, when never
         * set.
         */
        private List<String> remark;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getEnforce() {
            return enforce;
        }

        public void setEnforce(String enforce) {
            this.enforce = enforce;
        }

        public String getOld_min_version() {
            return old_min_version;
        }

        public void setOld_min_version(String old_min_version) {
            this.old_min_version = old_min_version;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getRemark() {
            return remark;
        }

        public void setRemark(List<String> remark) {
            this.remark = remark;
        }
    }

    /**
     * Both slots use HomeBanner, and either may be null independently of the other.
     */
    public static class AdBean {

        private HomeBanner start_diagram;
        private HomeBanner index_elastic_frame;

        public HomeBanner getStart_diagram() {
            return start_diagram;
        }

        public void setStart_diagram(HomeBanner start_diagram) {
            this.start_diagram = start_diagram;
        }

        public HomeBanner getIndex_elastic_frame() {
            return index_elastic_frame;
        }

        public void setIndex_elastic_frame(HomeBanner index_elastic_frame) {
            this.index_elastic_frame = index_elastic_frame;
        }
    }
}
