/*
 * Carries the raw body text of one HTTP reply from HttpRequester; body stays null when the request
 * fails.
 */
package app.remote;

import java.io.Serializable;

public class ServerResponse implements Serializable {
    String body = null;
    boolean done = false;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
