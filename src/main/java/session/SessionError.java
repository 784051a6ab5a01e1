package session;

/**
 * Why a session failed; NullSession reports the one it was built with.
 */
public class SessionError extends Exception {
}
