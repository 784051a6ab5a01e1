package common;

import java.util.UUID;

/**
 * Shared constant values.
 */
public final class Constants {
	/** The all-zero UUID, the id of a session that has none. */
	public static final UUID EMPTY_UUID = new UUID(0L, 0L);

	private Constants() {
	}
}
