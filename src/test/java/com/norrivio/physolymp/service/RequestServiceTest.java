package com.norrivio.physolymp.service;

import static org.junit.Assert.assertEquals;

import com.norrivio.physolymp.AppTestBase;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Answers of the API calls the replacement server does not serve, given by a client that answers itself. */
public class RequestServiceTest extends AppTestBase {

    @Test
    public void chapterContent2HandsOverTheAnswer() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"blocks\":[]}")).build()).build();
        RequestService service = new Retrofit.Builder().baseUrl(server().baseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RequestService.class);

        Object answer = service.getChapterContent2("Bearer token", 7, "6").execute().body();
        assertEquals("{\"blocks\":[]}", ((ResponseBody) answer).string());
    }
}
