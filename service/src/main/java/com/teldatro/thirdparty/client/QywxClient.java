/*
 * Sends GET and POST calls to the remote API under the configured qywx.url plus /cgi-bin/, and
 * turns each reply into JSON checked for errcode. Services pass a path template whose
 * {placeholders} are filled in order from the varargs, so the argument order must match the
 * placeholder order.
 */
package com.teldatro.thirdparty.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClient;

@Component
public class QywxClient {
    private final RestClient restClient = RestClient.create();

    @Value("${qywx.url}")
    private String url;

    public JSONObject get(String path, Object... params) {
        // RestClient expands the placeholders positionally from params and URL-encodes the values.
        return check(restClient.get().uri(url + "/cgi-bin/" + path, params).retrieve().body(String.class));
    }

    public JSONObject post(String path, Object body, Object... params) {
        return check(restClient.post().uri(url + "/cgi-bin/" + path, params).contentType(MediaType.APPLICATION_JSON)
                .body(JSON.toJSONString(body)).retrieve().body(String.class));
    }

    /**
     * Throws IllegalStateException carrying the server's errmsg when errcode is non-zero; fastjson
     * reads a missing errcode as 0, so such a reply passes. QywxExceptionHandler turns the
     * exception into a code-500 result.
     */
    private JSONObject check(String answer) {
        JSONObject json = JSON.parseObject(answer);
        if (json.getIntValue("errcode") != 0) {
            throw new IllegalStateException(json.getString("errmsg"));
        }
        return json;
    }
}
