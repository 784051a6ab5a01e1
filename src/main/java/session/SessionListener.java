package session;

/**
 * Told about a session's events; set on and cleared from a Session.
 */
public interface SessionListener {
}
