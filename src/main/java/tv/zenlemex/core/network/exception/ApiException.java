package tv.zenlemex.core.network.exception;

/**
 * A call the backend answered with a non-zero code: the code and the server's message.
 */
public class ApiException extends RuntimeException {
    /**
     * The backend's code; never 0 when ApiClient throws it.
     */
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
