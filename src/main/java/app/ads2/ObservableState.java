/*
 * Abstract java.util.Observable subclass that adds no members of its own.
 */
package app.ads2;

import java.util.Observable;

public abstract class ObservableState extends Observable {
}
