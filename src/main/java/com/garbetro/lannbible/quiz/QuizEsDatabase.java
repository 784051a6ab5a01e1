/*
 * Room database of QuizItem rows at version 1, reached through getInstance, which casts the value
 * of a lazily created singleton to this class.
 */
package com.garbetro.lannbible.quiz;

import app.main.AppProvider;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.quiz.QuizItem;
import app.quiz.QuizDataSource;

@Database(
        entities = {
                QuizItem.class,
        }, version = 1, exportSchema = false
)
public abstract class QuizEsDatabase extends RoomDatabase {


    public static final Lazy lazyInstance;


    public abstract QuizDataSource quizDao();

    public static QuizEsDatabase getInstance() {
        return (QuizEsDatabase) lazyInstance.getValue();
    }

    static {

        // LazyKt.lazy with a single argument is synchronized, so AppProvider(27) builds the value
        // once, on the first successful getInstance call.
        lazyInstance = LazyKt.lazy(new AppProvider(27));
    }
}
