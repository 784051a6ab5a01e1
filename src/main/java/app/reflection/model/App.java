package app.reflection.model;

/**
 * A row of the bookmark list as ItemDiffCallback compares it: by id. CategoryItem is one.
 */
public abstract class App {
    public final int id;

    protected App(int id) {
        this.id = id;
    }
}
