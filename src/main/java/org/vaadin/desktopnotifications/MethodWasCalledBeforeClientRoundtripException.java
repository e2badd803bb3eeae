/*
 * Unchecked exception whose four constructors only pass their arguments to RuntimeException, so
 * callers that throw it need not declare it in their signatures.
 */
package org.vaadin.desktopnotifications;

public class MethodWasCalledBeforeClientRoundtripException extends
        RuntimeException {

    private static final long serialVersionUID = 1566608245949998198L;

    public MethodWasCalledBeforeClientRoundtripException() {
        super();
    }

    public MethodWasCalledBeforeClientRoundtripException(String message) {
        super(message);
    }

    public MethodWasCalledBeforeClientRoundtripException(Throwable cause) {
        super(cause);
    }

    public MethodWasCalledBeforeClientRoundtripException(String message,
            Throwable cause) {
        super(message, cause);
    }

}
