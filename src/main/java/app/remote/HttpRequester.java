/*
 * Sends one form-style HTTP request with the Apache client and wraps the response text in a
 * ServerResponse. The type argument picks POST, with the parameters as a url-encoded body, or GET,
 * with them appended as a query string. Network and protocol errors are printed and leave the
 * returned body null.
 */
package app.remote;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    /**
     * The last body that this requester received.
     */
    String lastBody = null;

    public ServerResponse request(String app_url,
                                  int type, List<NameValuePair> param) {
        ServerResponse serverResponse = new ServerResponse();

        // A new client is built on every call, so no connection or cookie state carries over
        // between requests; its connections are shut down when the call ends.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse clientResponse = null;
            // HTTP_POST is 2 and HTTP_GET is 1.
            if (type == HTTP_POST) {
                HttpPost post = new HttpPost(app_url);
                if (param != null)
                    post.setEntity(new UrlEncodedFormEntity(param));
                clientResponse = client.execute(post);
            } else if (type == HTTP_GET) {
                String reqURL = app_url;
                if (param != null)
                    reqURL = app_url + "?" + URLEncodedUtils.format(param, "utf-8");
                HttpGet get = new HttpGet(reqURL);
                clientResponse = client.execute(get);
            }
            // The whole body is read into one string whatever the status code, so an error page
            // comes back as the body just like a normal reply.
            lastBody = EntityUtils.toString(clientResponse.getEntity());
            serverResponse.setBody(lastBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so each call's connections are released.
            client.getConnectionManager().shutdown();
        }

        // The object itself is never null; callers must check getBody for null.
        return serverResponse;
    }
    public final static int HTTP_POST = 2;
    public final static int HTTP_GET = 1;
}
