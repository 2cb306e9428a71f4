/*
 * A Retrofit Gson converter that reads the whole response body into one string and deserialises it
 * with Gson into the requested type. The charset comes from the body's MIME type, falling back to
 * the configured one. The text is first parsed as an org.json JSONObject. If that parse throws
 * JSONException, the error is printed and Gson parsing is still attempted. I/O errors and Gson
 * parse errors inside the try become ConversionException.
 */
package com.live.edu.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;

/**
 * <p>
 *   自定义GsonConverter转换器
 *
 */
public class BaseConverter extends GsonConverter {

    /**
     * Kept here because fromBody parses with it directly instead of delegating to GsonConverter.
     */
    private final Gson gson;
    /**
     * Stays "UTF-8" unless the two-argument constructor supplies a charset; a charset in the
     * body's MIME type overrides it for that call only.
     */
    private String charset = "UTF-8";

    public BaseConverter(Gson gson) {
        super(gson);
        this.gson = gson;
    }

    public BaseConverter(Gson gson, String charset) {
        super(gson, charset);
        this.gson = gson;
        this.charset = charset;
    }

    @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = this.charset;
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        InputStreamReader isr = null;
        BufferedReader br = null;
        Object object = null;
        StringBuilder sb = new StringBuilder();
        try {
            isr = new InputStreamReader(body.in(), charset);
            br = new BufferedReader(isr);
            String line = null;
            // Lines are joined without their terminators, so a body of "{\n\"a\":1\n}" becomes
            // "{"a":1}" before parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            JSONObject jsonObject = new JSONObject(sb.toString());
            if(jsonObject != null && jsonObject.has("code") && "309".equals(jsonObject.get("code"))) {
            }
            object = gson.fromJson(sb.toString(), type);

        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            // This Gson call runs inside a catch block, so a JsonParseException thrown here is not
            // wrapped in ConversionException and reaches the caller as is.
            object = gson.fromJson(sb.toString(), type);
        }finally {
            // Both the reader and its wrapper are closed, and any IOException from closing is
            // ignored.
            if(isr != null){
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return object;
    }

}
