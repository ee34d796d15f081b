package com.solvemex.cardclientnew.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息中心的消息. Filled by gson from the "Messages" list of MessagesEntity and the "Message" of
 * MessageEntity, and stored locally by ORMLite (DBHelper, MessagesDao). The id is the server's
 * message id and the table key, kept as text to match MessagesDao's Dao<Messages, String>.
 */
@DatabaseTable(tableName = "messages")
public class Messages {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private long member_id;
    @DatabaseField
    private String vip_id;
    @DatabaseField
    private String bill_id; // 对应单据的id，014 时为消费券id
    @DatabaseField
    private String type; // 消息类型 001..014
    @DatabaseField
    private String thumb;
    @DatabaseField
    private String store_name;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private long add_time;
    @DatabaseField
    private String is_read; // "Y" 已读
    @DatabaseField
    private String is_process; // "Y" 已处理

    public long getId() {
        return Long.parseLong(id);
    }

    public String getVip_id() {
        return vip_id;
    }

    public String getBill_id() {
        return bill_id;
    }

    public String getType() {
        return type;
    }

    public String getThumb() {
        return thumb;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public boolean isReadMessage() {
        return "Y".equals(is_read);
    }

    public boolean isProcessMessage() {
        return "Y".equals(is_process);
    }
}
