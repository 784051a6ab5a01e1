/*
 * Room database over session and chat entities at schema version 1, with schema export on. Loading
 * the class calls LazyKt.lazy with TagSupplier(7).
 */
package com.garbetro.lannbible.module.chat.db;

import app.keepalive.TagSupplier;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import kotlin.LazyKt;

import com.garbetro.lannbible.module.chat.model.ChatDbItem;
import com.garbetro.lannbible.module.chat.model.SessionDbItem;

@Database(
    entities = {SessionDbItem.class,ChatDbItem.class},
    version = 1,
    exportSchema = true
)
public abstract class ChatDb extends RoomDatabase {
    public static final int DEFAULT_ID =0;

    static {
        LazyKt.lazy(new TagSupplier(7));
    }
}
