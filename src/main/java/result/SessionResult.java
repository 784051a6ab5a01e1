package result;

/**
 * What a ready session hands out; a Session without one returns null.
 */
public interface SessionResult {
}
