package Utility;

/**
 * Receives the reply of an {@link AsyncTaskJsaon} request on the main thread: the body that the
 * server sent, and the URL exactly as it was given to execute.
 */
public interface AsyncTaskInterFace {
    void GetJasonString(String response, String url);
}
