/*
 * Checked exception for a failed Java invocation, made from a message or a cause.
 */
package org.ixnefen.luajava;

public class JavaInvocationException extends Exception {
	
	public JavaInvocationException(String message) {
		super(message);
	}

	public JavaInvocationException(Throwable throwable) {
		super(throwable);
	}
	
}
