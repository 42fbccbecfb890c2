/*
 * Checks the requests ApiService builds without sending them. Each returned call's request() gives
 * the OkHttp Request, whose method, URL and encoded multipart body are compared against expected
 * values.
 */
package com.welvirix.supirivadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvirix.supirivadan.service.ApiClient;
import com.welvirix.supirivadan.service.ApiService;

import org.junit.Test;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

public class ApiClientTest {

    @Test
    public void buildsLikeDeleteAndUploadCalls() throws Exception {
        ApiService api = ApiClient.getApiService();

        // The argument 42 must appear as the last segment of the URL path.
        Request like = api.likePost(42).request();
        assertEquals("GET", like.method());
        assertEquals("https://api.example/app/Api/Like/42", like.url().toString());

        Request delete = api.deletePost(7).request();
        assertEquals("DELETE", delete.method());
        assertEquals("https://api.example/app/Api/Usererposts/7", delete.url().toString());

        MediaType text = MediaType.parse("text/plain");
        // The file part is named "files" and carries the file name quote1.jpg, both of which are
        // looked for in the body below.
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", "quote1.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), "jpeg-bytes"));
        Request upload = api.uploadMultiple(RequestBody.create(text, "A title"), RequestBody.create(text, "Nimal"),
                RequestBody.create(text, "u1"), Collections.singletonList(file)).request();
        assertEquals("POST", upload.method());
        assertEquals("https://api.example/app/Api/Usererposts", upload.url().toString());
        // Writing the body into an okio Buffer yields the encoded multipart text. The boundary is
        // random, so the test searches for pieces rather than comparing the whole body.
        Buffer body = new Buffer();
        upload.body().writeTo(body);
        String sent = body.readUtf8();
        // The content type ends with a boundary parameter, hence startsWith.
        assertTrue(upload.body().contentType().toString().startsWith("multipart/form-data"));
        for (String part : new String[]{"name=\"title\"", "A title", "name=\"user_name\"", "Nimal",
                "name=\"user_id\"", "u1", "name=\"files\"; filename=\"quote1.jpg\"", "jpeg-bytes"}) {
            // The missing piece itself serves as the failure message.
            assertTrue(part, sent.contains(part));
        }
    }
}
