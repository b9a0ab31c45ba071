// Stand-in for the HTTP library's error type: the failure a request hands to its error listener.
package com.a.a;

public class r extends Exception {

    public r(String message) {
        super(message);
    }

    public r(Throwable cause) {
        super(cause);
    }
}
