/*
 * Sends a prebuilt MultipartEntity as a Volley POST. Volley reads the header from
 * getBodyContentType and the bytes from getBody. parseNetworkResponse turns the reply into a
 * String, and deliverResponse hands that String to the listener.
 */
package com.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A multipart POST: body and content type (with its boundary) come from the entity. The response
 * body is delivered as a String.
 */
public class CustomMultiPartRequest extends Request<String> {
    private final Response.Listener<String> mListener;
    private final MultipartEntity mEntity;

    public CustomMultiPartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                                  MultipartEntity entity) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mEntity = entity;
    }

    @Override
    public String getBodyContentType() {
        // The content type carries the multipart boundary, so it must come from the same entity
        // that writes the body, or the server cannot split the parts.
        return mEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the error is only logged and whatever bytes were written so far,
            // possibly none, are sent.
            mEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // If the headers name an unsupported charset, the text is decoded with the platform
            // default charset instead of failing the request.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
