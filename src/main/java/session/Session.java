package session;

import java.util.UUID;

import result.SessionResult;

/**
 * A protection session as NullSession offers it: state, id, result, listeners and error.
 */
public interface Session {
	int getState();

	UUID getSessionId();

	boolean isCancelled();

	SessionResult getResult();

	void setListener(SessionListener sessionListener);

	void clearListener(SessionListener sessionListener);

	boolean isReady(String str);

	SessionError getError();
}
