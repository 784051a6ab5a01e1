/*
 * Declares how quiz items are set, counted and read, either by index or all together.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.List;

public interface QuizDataSource {

    void setItems(List<?> list);

    ArrayList<QuizItem> getItemsAt(int index);

    int count();

    ArrayList<QuizItem> getAll();
}
