/*
 * Holds a single Room database named "label.db", created on the first getInstance call and shared
 * afterwards. The volatile field and the second null check inside the lock stop two threads from
 * building it twice.
 */
package com.garnevio.dexuan.entity.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garnevio.commlib.util.AppUtil;

/**
 * 搜索历史数据库. The search screen writes to it on the main thread, so main-thread queries are
 * allowed.
 */
@Database(entities = {LabelBean.class}, version = 1, exportSchema = false)
public abstract class AbstractLabelDB extends RoomDatabase {
    private static volatile AbstractLabelDB instance;

    public static AbstractLabelDB getInstance() {
        if (instance == null) {
            synchronized (AbstractLabelDB.class) {
                if (instance == null) {
                    // The application context is used, so the shared instance never holds on to an
                    // activity.
                    instance = Room.databaseBuilder(AppUtil.INSTANCE.getApplicationContext(),
                            AbstractLabelDB.class, "label.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract LabelDao getLabelDao();
}
