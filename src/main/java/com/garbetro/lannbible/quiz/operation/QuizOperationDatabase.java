package com.garbetro.lannbible.quiz.operation;

import ad.display.LazyValueSupplier;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.garbetro.lannbible.quiz.operation.bean.QuizOperationConfig;
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationItem;

import kotlin.Lazy;
import kotlin.LazyKt;

import quizoperation.QuizOperationDao;

@Database(
        entities = {
                QuizOperationItem.class,
                QuizOperationConfig.class,
        }, version = 1, exportSchema = false
)
public abstract class QuizOperationDatabase extends RoomDatabase {

    // quiz_operation.db, built by LazyValueSupplier 5 on first use.
    public static final Lazy<QuizOperationDatabase> lazyInstance =
            LazyKt.lazy(() -> (QuizOperationDatabase) new LazyValueSupplier(5).invoke());

    public abstract QuizOperationDao getOperationDao();
}
