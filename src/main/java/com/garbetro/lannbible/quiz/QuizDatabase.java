package com.garbetro.lannbible.quiz;

import app.main.AppProvider;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import c7.a_2;
import c7.k_2;

import app.quiz.QuizItem;
import app.quiz.QuizDataSource;

@Database(
        entities = {
                QuizItem.class,
        }, version = 1, exportSchema = false
)
public abstract class QuizDatabase extends RoomDatabase {

    public static final k_2 lazyInstance;


    public abstract QuizDataSource quizDao();

    static {

        // Each quiz database passes its own AppProvider index: 26 here, 27 in QuizEsDatabase, 29
        // in QuizPtDatabase.
        lazyInstance = a_2.d(new AppProvider(26));
    }
}
