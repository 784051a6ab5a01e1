/*
 * Session that only carries a SessionError. It reports state 1, Constants.EMPTY_UUID as its id,
 * not cancelled, a null result and not ready for any string, and it ignores listener calls.
 */
package session;

import common.Constants;

import java.util.UUID;

import result.SessionResult;

public final class NullSession implements Session {

	public final SessionError error;

	public NullSession(SessionError sessionError) {
		super();
		this.error = sessionError;
	}

	@Override
	public final int getState() {
		return 1;
	}

	@Override
	public final UUID getSessionId() {
		return Constants.EMPTY_UUID;
	}

	@Override
	public final boolean isCancelled() {
		return false;
	}

	@Override
	public final SessionResult getResult() {
		// Callers get null here, so they must check before using the result.
		return null;
	}

	@Override
	public final void setListener(SessionListener sessionListener) {
		// No-op
	}

	@Override
	public final void clearListener(SessionListener sessionListener) {
		// No-op
	}

	@Override
	public final boolean isReady(String str) {
		return false;
	}

	@Override
	public final SessionError getError() {
		return this.error;
	}

}
