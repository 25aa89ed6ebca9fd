/*
 * Checked exception that carries a server error code, a server message, an optional details object
 * and a response code. Each wider constructor delegates to the narrower one and sets one more
 * field. The copy constructor feeds another instance's fields through that same chain.
 */
package com.ixnerex.polaris.service.exception;

import java.io.Serializable;

public class PolarisException extends Exception implements Serializable {
	public final String serverErrorMessage;
	public final String errorCode;
	public Object errorDetails;
	public int responseCode;

	public PolarisException(String code, StackTraceElement[] stackTrace, String polarisErrorMessage) {
		super();
		this.errorCode = code;
		// With a null trace, the exception keeps the trace captured when it was created.
		if (stackTrace != null) {
			this.setStackTrace(stackTrace);
		}
		this.serverErrorMessage = polarisErrorMessage;
	}

	public PolarisException(String code, StackTraceElement[] stackTrace, String polarisErrorMessage, Object errorData) {
		this(code, stackTrace, polarisErrorMessage);
		this.errorDetails = errorData;
	}

	public PolarisException(String code, StackTraceElement[] stackTrace, String polarisErrorMessage, Object errorData,
			int responseCode) {
		this(code, stackTrace, polarisErrorMessage, errorData);
		this.responseCode = responseCode;
	}

	public PolarisException(PolarisException ex) {
		// errorDetails is shared by reference with the source and is not copied.
		this(ex.errorCode, ex.getStackTrace(), ex.serverErrorMessage, ex.errorDetails, ex.responseCode);
	}

	public final void setResponseCode(int aResponseCode) {
		responseCode = aResponseCode;
	}

	@Override
	public final String toString() {
		// super() left no message, so this starts with the class name alone; for code E1 and
		// nothing else set, it ends ": ErrorCode=E1, ResponseCode=0, ResponseText=null,
		// ServerErrorMessage=null, ErrorDetails=null".
		return new StringBuilder(super.toString()).append(": ErrorCode=").append(errorCode)
				.append(", ResponseCode=").append(responseCode).append(", ResponseText=null")
				.append(", ServerErrorMessage=").append(serverErrorMessage).append(", ErrorDetails=")
				.append(errorDetails).toString();
	}
}
