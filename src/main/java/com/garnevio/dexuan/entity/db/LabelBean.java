package com.garnevio.dexuan.entity.db;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 搜索历史: one keyword of one user (shop id, "-1" without one). A keyword is kept once per user;
 * inserting it again replaces the old row, so it moves to the front of the history.
 */
@Entity(tableName = LabelBean.TABLE, indices = {@Index(value = {"userId", "label"}, unique = true)})
public class LabelBean {
    public static final String TABLE = "label";

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String label;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
