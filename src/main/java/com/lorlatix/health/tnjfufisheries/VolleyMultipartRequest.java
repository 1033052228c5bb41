/*
 * Builds a multipart body in memory: one part for each text parameter, then one for each binary
 * DataPart that a subclass supplies by overriding getByteData, then the closing boundary. The raw
 * NetworkResponse is delivered to the listener unchanged, so callers read the status and decode
 * the body themselves.
 */
package com.lorlatix.health.tnjfufisheries;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

// a Volley request that sends getParams() and getByteData() as multipart/form-data
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * This value is taken from the clock once per request; getBodyContentType and every part use
     * the same value, and it must not appear inside any part's content.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, and in that case no text parts are written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Example: "place"="Pond" with boundary volley-123 writes
                    // "--volley-123\r\nContent-Disposition: form-data;
                    // name=\"place\"\r\n\r\nPond\r\n", the value encoded as UTF-8.
                    writePart(bos, "name=\"" + entry.getKey() + "\"\r\n", entry.getValue().getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // File parts add a filename and always the octet-stream content type; the type
                    // line ends the disposition string, so writePart's trailing CRLF supplies the
                    // blank line before the bytes.
                    writePart(bos, "name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().fileName
                            + "\"\r\nContent-Type: application/octet-stream\r\n", entry.getValue().content);
                }
            }
            bos.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private void writePart(ByteArrayOutputStream bos, String disposition, byte[] content) throws IOException {
        bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n").getBytes("UTF-8"));
        bos.write(content);
        bos.write("\r\n".getBytes("UTF-8"));
    }

    /**
     * The default returns null, so a request that doesn't override this sends text parts only.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Every response that reaches parsing counts as a success here, and its cache entry comes
        // from the response headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    public static class DataPart {
        private String fileName;
        private byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
