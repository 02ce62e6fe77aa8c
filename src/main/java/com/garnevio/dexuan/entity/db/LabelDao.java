package com.garnevio.dexuan.entity.db;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.InvalidationTracker;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.Set;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

@Dao
public abstract class LabelDao {
    private final RoomDatabase db;

    public LabelDao(RoomDatabase db) {
        this.db = db;
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(LabelBean labelBean);

    @Query("DELETE FROM " + LabelBean.TABLE + " WHERE userId = :userId")
    public abstract void clear(String userId);

    @Query("SELECT * FROM " + LabelBean.TABLE + " WHERE userId = :userId ORDER BY id DESC")
    protected abstract List<LabelBean> queryList(String userId);

    /**
     * The user's keywords, newest first: emitted on subscribe and again after every change of the
     * table (insert, clear), until disposed. Room's own Rx artifact is not available, so the
     * stream is built on the database's InvalidationTracker.
     */
    public Flowable<List<LabelBean>> query(String userId) {
        return Flowable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(LabelBean.TABLE) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(queryList(userId));
                    }
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(queryList(userId));
        }, BackpressureStrategy.LATEST);
    }
}
