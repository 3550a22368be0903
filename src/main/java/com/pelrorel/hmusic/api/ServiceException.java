/*
 * Throwable with a settable message; getMessage returns null until setMessage is called.
 */
package com.pelrorel.hmusic.api;

public final class ServiceException extends Throwable {
	private String message;

	public final void setMessage(String message) {
		this.message = message;
	}

	@Override
	public final String getMessage() {
		return this.message;
	}
}
