/*
 * A Volley request that turns a response body into a JSONObject and hands it to a listener. The
 * four-argument constructor fixes the method to GET, and the five-argument one takes any Volley
 * method; both keep the params that Volley reads through getParams. Volley parses on a worker
 * thread, then passes the parsed object to deliverResponse.
 */
package br.mp.mpt.pardal.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PardalJSONRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public PardalJSONRequest(String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Volley sends getParams only as a body for POST or PUT, so these params do not reach a
        // GET URL.
        super(Request.Method.GET, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    public PardalJSONRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    /**
     * Volley form-encodes this map into the request body only for methods that send a body.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }

    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset from the response headers and builds cache
            // metadata from those same headers.
            return Response.success(new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers))), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Raised when the body is not a JSON object, for example a JSON array or empty text.
            return Response.error(new ParseError(je));
        }
    }

    protected void deliverResponse(JSONObject response) {
        this.listener.onResponse(response);
    }
}
