package app.reflection.model;

/**
 * A row of the note list as ItemDiffCallback compares it: by id. CategoryGroup is one.
 */
public abstract class Category {
    public final int id;

    protected Category(int id) {
        this.id = id;
    }
}
