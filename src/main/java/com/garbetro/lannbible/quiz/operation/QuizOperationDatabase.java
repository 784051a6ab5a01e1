package com.garbetro.lannbible.quiz.operation;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garbetro.lannbible.quiz.operation.bean.QuizOperationConfig;
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationItem;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.TimeUnit;

import startup.AppContextHolder;

import quizoperation.QuizOperationDao;

@Database(
        entities = {
                QuizOperationItem.class,
                QuizOperationConfig.class,
        }, version = 1, exportSchema = false
)
public abstract class QuizOperationDatabase extends RoomDatabase {

    // quiz_operation.db, built on first use as LazyValueSupplier 5 builds it: Room closes it after
    // ten idle minutes and reopens it on the next access.
    public static final Lazy<QuizOperationDatabase> lazyInstance =
            LazyKt.lazy(() -> Room.databaseBuilder(AppContextHolder.appContext(), QuizOperationDatabase.class, "quiz_operation.db")
                    .setAutoCloseTimeout(10, TimeUnit.MINUTES).build());

    public abstract QuizOperationDao getOperationDao();
}
