package session;

/**
 * Immutable byte payload paired with a string label.
 */
public final class EncodedPayload {

	public final byte[] payload;

	public final String label;

	/**
	 * Both fields are set once here and never reassigned.
	 */
	public EncodedPayload(byte[] payload, String label) {
		this.payload = payload;
		this.label = label;
	}

}
