/*
 * Checks the app's core without screens: HSL round-trips, request time stamps, the coupon request
 * body, the bundled goods config in GoodsRepository with a partial refresh of it, and the response
 * handler's callback for a good and a failed POST. setUp starts the shared server first so the
 * AppConfig URLs used by the handler test point at it. GoodsRepository is a singleton, so the
 * refresh test restores the bundled config in finally for the tests that follow.
 */
package com.lanvinor.mkdesign.core;

import android.content.Context;

import com.lanvinor.mkdesign.TestServer;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.INotPayCouponReq;
import com.lanvinor.mkdesign.http.model.response.IConfigRes;
import com.loopj.android.http.GsonHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import app.api.AppConfig;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import app.imaging.HslColor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shared core: the bundled goods config and the app's answer handler against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private Context context;

    @Before
    public void setUp() {
        // The returned server isn't needed; the call only makes sure its base-URL property is set
        // before AppConfig is read.
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
    }

    /** Light colours and pure red come back from HSL as they went in. */
    @Test
    public void hslGivesBackWhiteAndPureRed() {
        // The zero starting values are overwritten, since readArgb fills the object passed to it.
        HslColor white = new HslColor(0, 0, 0);
        HslColor.readArgb(0xFFFFFFFF, white);
        assertEquals(0xFFFFFFFF, HslColor.toArgb(white));
        HslColor red = new HslColor(0, 0, 0);
        HslColor.readArgb(0xFFFF0000, red);
        assertEquals(0xFFFF0000, HslColor.toArgb(red));
    }

    /** A request stamps the 24-hour time; the forced coupon request carries every cart. */
    @Test
    public void requestsStampTheHourAndSendEveryCouponCart() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2026, Calendar.DECEMBER, 15, 15, 4, 5);
        // Hour 15 must print as "15" and minute 4 as "04", so the stamp uses a 24-hour,
        // zero-padded pattern.
        assertEquals("20261215150405", BaseRequest.dateFormat.format(afternoon.getTime()));
        ArrayList<BJson.Detailed> carts = new ArrayList<BJson.Detailed>();
        for (int i = 1; i <= 2; i++) {
            // Detailed is an inner class of BJson, so each instance needs an enclosing BJson.
            BJson.Detailed cart = new BJson().new Detailed();
            cart.CartId = "c" + i;
            cart.Num = i;
            carts.add(cart);
        }
        String sent = new INotPayCouponReq("K1", carts).toString();
        // Each cart's CartId must show up as a Key in the printed request, so neither cart is
        // dropped.
        assertTrue(sent, sent.contains("\"Key\":\"c1\"") && sent.contains("\"Key\":\"c2\""));
    }

    @Test
    public void bundledConfigAnswersSkuByGoodsAndColour() {
        GoodsRepository.getInstance().preload(context);
        // Goods 1001 with the second colour maps to SKU 100102 in the bundled config.
        assertEquals("100102", GoodsRepository.getInstance().getGoodsSku(context, "1001", 2).SkuId);
        assertEquals("¥", GoodsRepository.getInstance().getCurrencySymbol(context));
        // the colour table is a copy: a caller clearing it leaves the next one whole
        GoodsRepository.getInstance().getColorMap(context).clear();
        assertEquals(3, GoodsRepository.getInstance().getColorMap(context).size());
    }

    @Test
    public void refreshReplacesOnlyTheSectionsItCarries() throws Exception {
        String bundled;
        // The bundled asset text is kept to restore the repository afterwards.
        try (InputStream in = context.getAssets().open("data/BaseConfig")) {
            bundled = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        GoodsRepository repository = GoodsRepository.getInstance();
        try {
            // The answer carries only a GoodsColor section, so the colour table becomes one colour
            // with DelimitId 9 while the goods SKUs from the bundled config stay.
            repository.parseConfig(context, "{\"Status\":1,\"Value\":{\"CurrentTime\":\"20170101000000\",\"Data\":"
                    + "{\"GoodsColor\":{\"Status\":1,\"Value\":[{\"Name\":\"蓝色\",\"ColorVal\":\"#0000FF\",\"DelimitId\":9}]}}}}");
            assertEquals(1, repository.getColorMap(context).size());
            assertEquals("蓝色", repository.getColorProperty(context, 9).Name);
            assertEquals("100101", repository.getGoodsSku(context, "1001", "100101").SkuId);
            // Text that isn't JSON makes parseConfig return null.
            assertNull(repository.parseConfig(context, "not json"));
        } finally {
            repository.parseConfig(context, bundled);
        }
    }

    @Test
    public void answerHandlerReportsParsedAnswersAndFailures() {
        // Slots 0 and 1 get the code and result for the good URL, slots 2 and 3 those for the bad
        // one. The wait polls the second slot of each pair because the handler writes it last.
        final Object[] seen = new Object[4];
        post(AppConfig.refreshDataUrl, seen, 0);
        post(AppConfig.baseUrl + "No/Such", seen, 2);
        TestServer.waitFor(() -> seen[1] != null && seen[3] != null);
        // The parsed answer comes with code 9990 and an IConfigRes; the unknown path comes with
        // 9991, and its second slot holds msg because obj was null.
        assertEquals(9990, seen[0]);
        assertTrue(((IConfigRes) seen[1]).isSuccess());
        assertEquals(9991, seen[2]);
    }

    private void post(String url, final Object[] seen, final int at) {
        // An empty BaseRequest is posted through the app's shared client, and the answer is parsed
        // into IConfigRes.
        AddressRepository.getInstance().getClient().post(url, new BaseRequest(),
                new GsonHttpResponseHandler<IConfigRes>(IConfigRes.class) {
                    @Override
                    public void onActionMsg(String u, int code, Object obj, String msg) {
                        seen[at] = code;
                        seen[at + 1] = obj != null ? obj : msg;
                    }
                });
    }
}
