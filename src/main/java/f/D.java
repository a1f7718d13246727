package f;

import java.io.IOException;

/**
 * Intercepts a call by taking the chain and returning an okhttp3.Response.
 */
public interface D {
    okhttp3.Response a(a_2 chain) throws IOException;

    interface a_2 {
        /**
         * Carries the call on with the given request.
         */
        okhttp3.Response a(okhttp3.Request request) throws IOException;

        okhttp3.Connection a();

        okhttp3.Request b();
    }
}
