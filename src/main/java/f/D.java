package f;

import java.io.IOException;

/**
 * Intercepts a call by taking the chain and returning an S.
 */
public interface D {
    S a(a_2 chain) throws IOException;

    interface a_2 {
        /**
         * Carries the call on with the given request.
         */
        S a(M request) throws IOException;

        l a();

        M b();
    }
}
