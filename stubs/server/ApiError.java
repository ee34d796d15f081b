/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. A refused request: its code and message become the reply's
 * ErrorCode and ErrorMessage (code 1 = token missing or unknown).
 */
package server;

public class ApiError extends RuntimeException {
	public final int code;

	public ApiError(int code, String message) {
		super(message);
		this.code = code;
	}
}
