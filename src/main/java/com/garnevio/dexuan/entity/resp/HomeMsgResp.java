/*
 * Holds one page of messages: paging data from PageResponse and a list of MessagesBean entries,
 * each a set of text fields.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class HomeMsgResp extends PageResponse {

    /**
     * Null when unset; the getter returns the stored list, so callers that append to it change
     * this object.
     */
    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    /**
     * Close to AdminMessageResq in shape, but its id field is message_id rather than msg_id and it
     * has no goods_img; nothing converts between the two types.
     */
    public static class MessagesBean {

        private String message_id;
        private String create_time;
        private String title;
        private String content;
        private String img;
        /**
         * Text, not boolean, so marking read or testing it is a string comparison that must also
         * cope with null.
         */
        private String is_read;
        private String app_type;
        private String app_url;

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getApp_type() {
            return app_type;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public String getApp_url() {
            return app_url;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }
    }
}
