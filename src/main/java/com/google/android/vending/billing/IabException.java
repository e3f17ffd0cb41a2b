/*
 * Carries an IabResult inside a checked exception so billing failures can be thrown. Every
 * constructor leads to the (IabResult, Exception) one, which keeps the result for getResult.
 */
package com.google.android.vending.billing;

public class IabException extends Exception {

	private static final long serialVersionUID = 6450376272672782657L;
	IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        // The exception message is taken from the result, so r must not be null.
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IabResult (and it's response code) associated with this exception. */
    public IabResult getResult() { return mResult; }
}
