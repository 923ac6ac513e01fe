/*
 * Checks WebRequest.serviceUrl: without SERVICE_BASE the URL is unchanged, and once it is set, the
 * base's scheme, host and port replace the URL's.
 */
package com.qualatia.collage_maker_kana.webservice;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class WebRequestTest {

    @After
    public void tearDown() {
        // Properties are process-wide, so later tests would otherwise see this base.
        System.clearProperty(WebRequest.SERVICE_BASE);
    }

    @Test
    public void theSettingReplacesSchemeAndHostAndKeepsPathAndQuery() {
        String url = "https://api.stickerstore.example/collage_maker_qualatia/sticker_qualatia_material?page=2";
        assertEquals(url, WebRequest.serviceUrl(url));
        // The base's trailing slash still gives one slash before the path.
        System.setProperty(WebRequest.SERVICE_BASE, "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/collage_maker_qualatia/sticker_qualatia_material?page=2", WebRequest.serviceUrl(url));
    }
}
