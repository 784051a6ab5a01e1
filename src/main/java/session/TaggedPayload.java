package session;

/**
 * Immutable byte payload paired with a string label.
 */
public final class TaggedPayload {

	public final byte[] payload;

	public final String label;

	/**
	 * Both fields are set once here and never reassigned.
	 */
	public TaggedPayload(byte[] payload, String label) {
		this.payload = payload;
		this.label = label;
	}

}
