package br.mp.mpt.pardal.exception;

/**
 * Unchecked error of the app. It carries the string resource of the message shown to the user.
 */
public class PardalException extends RuntimeException {

	private static final long serialVersionUID = 4780938216318652171L;

	private final int resource;

	public PardalException(int resource) {
		super();
		this.resource = resource;
	}

	public int getResource() {
		return resource;
	}
}
