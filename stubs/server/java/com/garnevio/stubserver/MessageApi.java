// Stand-in for the app's shop server: the message center (最新动态 are the notices of type "1", the
// 系统消息 types are notice_types), its read flags and red point, and the push switches.
package com.garnevio.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.garnevio.stubserver.Shop.error;
import static com.garnevio.stubserver.Shop.obj;
import static com.garnevio.stubserver.Shop.page;
import static com.garnevio.stubserver.ShopServer.route;

/**
 * Answers the message-center endpoints over the notices, notice types and push switches in the
 * shared Shop.Data. ofType filters and orders the notices, and both the per-type summary and the
 * paged list are built from it. updateRedPoint and switchNotice change that data in place, while
 * marking messages as read is left to Shop.markRead.
 */
final class MessageApi {
    private final Shop.Data d;

    MessageApi(Shop shop) {
        this.d = shop.data;
    }

    void register() {
        route("/wxmall/v36/Messages/updateRedPoint", false, r -> {
            // Clears the flag whatever the request holds.
            d.red_point = false;
            return obj();
        });
        route("/wxmall/v36/Messages/msgTplType", false, r -> types());
        route("/wxmall/v36/Messages/msgList", false, this::list);
        route("/wxmall/v20/Messages/setMessagesRead", false, r -> Shop.markRead(d.notices, r));
        route("/wxmall/v36/Messages/clientReport", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Shop.NoticeSwitch s : d.notice_switches) list.add(obj("key", s.key, "option", s.option, "value", s.value));
            return list;
        });
        route("/wxmall/v36/Messages/switchNotice", false, r -> {
            for (Shop.NoticeSwitch s : d.notice_switches) {
                if (!s.key.equals(r.s("field_k"))) continue;
                // The value is checked only after the key matches, so an unknown key reports a
                // missing item even when the value is bad; only "0" and "1" are accepted.
                if (!r.s("field_v").matches("[01]")) throw error("4001", "开关值不正确");
                s.value = r.s("field_v");
                return new ShopServer.Msg("设置成功", obj());
            }
            throw error("4001", "设置项不存在");
        });
    }

    private List<Shop.Message> ofType(String type) {
        List<Shop.Message> hits = new ArrayList<>();
        // An empty type selects every notice. The results go into a new list, so sorting leaves
        // the order of d.notices untouched.
        for (Shop.Message m : d.notices) if (type.isEmpty() || type.equals(m.type_id)) hits.add(m);
        // Sorts newest first by descending create_time.
        hits.sort(Comparator.comparing((Shop.Message m) -> m.create_time).reversed());
        return hits;
    }

    private Object types() {
        List<Object> list = new ArrayList<>();
        for (Shop.MsgType t : d.notice_types) {
            List<Shop.Message> all = ofType(t.id);
            int unread = 0;
            // Counts the notices whose is_read is "0". The count is sent twice, as the string nums
            // and the number unread; message is the title of the newest notice, or 暂无消息 when the
            // type has none.
            for (Shop.Message m : all) if ("0".equals(m.is_read)) unread++;
            list.add(obj("id", t.id, "title", t.title, "type_img", t.type_img, "nums", String.valueOf(unread), "unread", unread,
                    "message", all.isEmpty() ? "暂无消息" : all.get(0).title, "app_type", t.app_type, "app_url", t.app_url));
        }
        return list;
    }

    private Object list(ShopServer.Req r) {
        List<Object> list = new ArrayList<>();
        // Paging is applied after sorting, so page 1 always holds the newest notices of the type.
        for (Shop.Message m : page(ofType(r.s("type")), r)) {
            list.add(obj("msg_id", m.message_id, "create_time", m.create_time, "title", m.title, "content", m.content,
                    "is_read", m.is_read, "img", m.img, "goods_img", m.img, "app_type", m.app_type, "app_url", m.app_url));
        }
        return list;
    }
}
