/*
 * Exception that carries a second, chained exception in its own field and adds that exception's
 * text and stack trace to its own output.
 */
package com.britevel.util.cron;

public class CommonException extends Exception {
	/**
	 * Set only by the constructors; null when no exception was chained.
	 */
	Throwable nextException;

	public CommonException(String mesg) {
		super(mesg);
	}

	public CommonException(String mesg, Throwable exception) {
		super(mesg);
		nextException = exception;
	}

		/**
		 * Leaves the message null, so toString shows only the class name plus the chained
		 * exception.
		 */
		public CommonException(Throwable exception) {
		nextException = exception;
	}

	public Throwable getNextException() {
		return nextException;
	}

	public String toString() {
		String rtn = super.toString();
		if (nextException != null)
			rtn += " "+nextException.toString();
		return rtn;
	}

	/**
	 * Collects both stack traces into one string through an in-memory stream, using the platform
	 * default charset.
	 */
	public String getStackTraceString(){
		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		java.io.PrintStream ps = new java.io.PrintStream(baos);

		super.printStackTrace(ps);

		if(nextException != null)
			nextException.printStackTrace(ps);

		return baos.toString();
	}

	@Override
	public void printStackTrace(java.io.PrintWriter s) {
		super.printStackTrace(s);

		if (nextException != null)
			nextException.printStackTrace(s);
	}

	@Override
	public void printStackTrace() {
		// Throwable's own PrintStream form, so the cause is printed once, below
		super.printStackTrace(System.err);

		if (nextException != null)
			nextException.printStackTrace();
	}

	@Override
	public void printStackTrace(java.io.PrintStream s) {
		super.printStackTrace(s);

		if (nextException != null)
			nextException.printStackTrace(s);
	}
}
