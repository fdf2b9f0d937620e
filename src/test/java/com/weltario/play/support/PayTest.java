/*
 * Drives the payment flows end to end through a GameSession, whose host clicks views by name and
 * whose backend records every request path. Most tests sign in as a guest and start a pay action.
 * They then check the order stored in the PayConfig table, the counted backend requests and the
 * result strings the game reports. Google Play purchases arrive once TestBilling.install has run,
 * through GooglePayManager.onPurchasesUpdated or queryPurchase. Card and ncoin payments go through
 * the NutsPayActivity screen after updateLang and setNutsPayCountry have been set.
 */
package com.weltario.play.support;

import static com.weltario.play.GameSession.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.weltario.example.AndroidHost;
import com.weltario.example.ExampleGameActivity;
import com.weltario.play.GameSession;
import com.weltario.play.TestBilling;
import com.weltario.play.activity.GooglePayActivity;
import com.weltario.play.activity.NutsPayActivity;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.ThirdProduc;
import com.weltario.play.core.NutsPayManager;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.payAdapter.UIItemdapter;
import com.weltario.play.googlepay.GooglePayManager;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.stub.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Session, host and backend are taken from a new GameSession before every test, so request
     * counts and balances are not shared between tests.
     */
    private GameSession game;
    private AndroidHost host;
    private BackendStandIn backend;

    @Before
    public void startTheGame() {
        game = new GameSession();
        host = game.host;
        backend = game.backend;
        // Starts each test with no pay country, so only the tests that set one reach the card pay
        // screen.
        NutsGameSDK.setNutsPayCountry(null);
    }

    @After
    public void english() {
        // Restores English so a language chosen by updateLang in one test does not carry into the
        // next.
        NutsSDKConfig.setLanguage("en_us");
    }

    /**
     * Counts the requests the backend received on exactly this path, to prove a call was made
     * once, retried, or never sent.
     */
    private int count(String path) {
        return Collections.frequency(backend.requests(), path);
    }

    /**
     * Reads the order stored under id "1". The tests treat it as the latest order: after a
     * subscription it reads month_card, where the Google pay before it read diamond_60.
     */
    private PayConfig order() {
        return DBManager.getInstance().getDao(PayConfig.class).queryById("1");
    }

    /** A Google purchase that finds Google Play absent; its order stays in the PayConfig row. */
    private void tryGooglePay() {
        host.click("Google pay");
        // Waiting for the failure ensures the order has been created and stored before callers
        // read order().
        game.awaitResult("google pay failed");
    }

    @Test
    public void thePayScreenShowsTheTabsProductsWithTheBalanceAndAPickGoesToGooglePlay() {
        game.guestLogin();
        // Gives the guest account 40 coins, keyed by installation id plus "@android", so the
        // balance label can be checked.
        backend.setBalance(Installations.id(host.game()) + "@android", 40);
        host.click("Pay");
        assertTrue(host.top() instanceof NutsPayActivity);
        // The wait lets the product list load. The first tab shows two products and the
        // pai_iu_yueka tab narrows the grid to one.
        host.run(500);
        GridView grid = (GridView) host.view("nuts_pay");
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("40", ((TextView) host.view("pai_iu_ncoin")).getText().toString());
        host.click("pai_iu_yueka");
        host.run(300);
        assertEquals(1, ((GridView) host.view("nuts_pay")).getAdapter().getCount());
        // Picking the product stores its order (month_card, price 499) before Google Play is found
        // unavailable.
        host.click("pay_item_oays");
        host.run(500);
        assertEquals("month_card", order().getReferenceId());
        assertEquals(499, order().getPrice());
        assertEquals("pay failed Billing service unavailable on device.", game.awaitResult("pay failed"));
        // Leaving through the back button after the failure still reports a cancel to the game.
        host.view("nuts_pay_back").performClick();
        game.awaitResult("pay cancelled");
    }

    @Test
    public void aReusedProductRowShowsOnlyWhatItsOwnProductHas() {
        // Three products: a hidden one with a description (status 0), a visible one with no
        // description, and one with neither tab nor description.
        ThirdProduc reply = NutsGameUtils.getInstance().StringToBaen("{\"code\":1,\"data\":["
                + "{\"displayName\":\"Old card\",\"tab\":\"月卡\",\"descripton\":\"30 days\",\"status\":0},"
                + "{\"displayName\":\"60 Diamonds\",\"tab\":\"钻石\",\"status\":1},"
                + "{\"displayName\":\"Surprise\",\"status\":1}]}", ThirdProduc.class);
        UIItemdapter adapter = new UIItemdapter(reply.getData(), host.game());
        GridView grid = new GridView(host.game());
        // Row 0 has status 0, so the row is hidden while its description view is shown.
        View row = adapter.getView(0, null, grid);
        View description = row.findViewById(host.game().getResources().getIdentifier("pay_item_mes", "id", host.game().getPackageName()));
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(View.VISIBLE, description.getVisibility());
        // The same row comes back when passed in as convertView, so every visibility must be reset
        // from the new product. Otherwise row 1 would stay hidden and keep row 0's description.
        assertEquals(row, adapter.getView(1, row, grid));
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.GONE, description.getVisibility());
        // Product 2 also has no description, so its description stays hidden after reuse.
        adapter.getView(2, row, grid);
        assertEquals(View.GONE, description.getVisibility());
    }

    @Test
    public void aServerErrorClosesThePayScreenWithItsMessage() {
        game.guestLogin();
        // Makes the product request fail. Error -31 must be both reported to the game and toasted,
        // and the pay screen must close.
        backend.setProductsOffered(false);
        host.click("Pay");
        assertEquals("pay failed error -31", game.awaitResult("pay failed"));
        assertTrue(host.newToasts().contains("ErrorCode:-31"));
        assertFalse(host.top() instanceof NutsPayActivity);
    }

    @Test
    public void withoutAUserGooglePayFailsAtOnce() {
        // With no user the failure comes before any request, so productInfo.do is never called.
        host.click("Google pay");
        assertEquals("google pay failed 未登录", game.awaitResult("google pay"));
        assertEquals(0, count("/SDKV2/productInfo.do"));
    }

    @Test
    public void googlePayAndSubscriptionOrderThenFindGooglePlayAbsent() {
        game.guestLogin();
        tryGooglePay();
        assertEquals("diamond_60", order().getReferenceId());
        assertEquals(1, count("/SDKV2/applyGoogleIap.do"));
        // The subscription writes its order to the same PayConfig row, replacing diamond_60 with
        // month_card.
        host.click("Subscribe");
        game.awaitResult("subscribe failed");
        assertEquals("month_card", order().getReferenceId());
        // GooglePayActivity must not stay open once billing is found missing.
        assertFalse(host.top() instanceof GooglePayActivity);
    }

    @Test
    public void aPurchaseIsDeliveredOnceConsumedAndReported() {
        game.guestLogin();
        tryGooglePay();
        // From here billing is present. The stored order id serves as the purchase's transaction
        // id and comes back at the end of the success string.
        TestBilling billing = TestBilling.install();
        long transactionId = Long.parseLong(order().getOrderid());
        Purchase purchase = TestBilling.purchase("diamond_60", "token-1", transactionId);
        GooglePayManager.getInstance().onPurchasesUpdated(TestBilling.ok(), Collections.singletonList(purchase));
        assertEquals("google pay success 0.99 USD " + transactionId, game.awaitResult("google pay"));
        assertEquals("[token-1]", billing.consumed.toString());

        // Delivering the same purchase again consumes and notifies it a second time, but the game
        // must not see a second success.
        GooglePayManager.getInstance().onPurchasesUpdated(TestBilling.ok(), Collections.singletonList(purchase));
        assertTrue(host.await(() -> billing.consumed.size() == 2, 3000));
        host.run(300);
        assertEquals(2, count("/Pay/Notify/googleiap.do"));
        assertEquals(1, host.game().getResults().stream().filter(r -> r.startsWith("google pay success")).count());
    }

    @Test
    public void aSubscriptionIsNotifiedToItsEndpointAndAcknowledged() {
        game.guestLogin();
        host.click("Subscribe");
        game.awaitResult("subscribe failed");
        TestBilling billing = TestBilling.install();
        long transactionId = Long.parseLong(order().getOrderid());
        GooglePayManager.getInstance().onPurchasesUpdated(TestBilling.ok(),
                Collections.singletonList(TestBilling.purchase("month_card", "token-s", transactionId)));
        assertEquals("subscribe success 4.99 USD " + transactionId, game.awaitResult("subscribe"));
        assertEquals(1, count("/Pay/Notify/googlesubscriptions.do"));
        assertEquals("[token-s]", billing.acknowledged.toString());
    }

    @Test
    public void anUnfinishedPurchaseOfTheSameProductBlocksANewOneAndOthersAreDeliveredFirst() {
        game.guestLogin();
        tryGooglePay();
        long transactionId = Long.parseLong(order().getOrderid());
        TestBilling billing = TestBilling.install();
        billing.unfinished.add(TestBilling.purchase("diamond_60", "token-lost", transactionId));
        // Billing already holds an unfinished diamond_60 purchase. Asking for the same product
        // fails with the lost-order message, and the old purchase is consumed instead of a new
        // flow being launched.
        GooglePayManager.getInstance().queryPurchase(host.game(), true, "diamond_60", "inapp");
        assertEquals("google pay failed you have lost order.", game.awaitResult("google pay"));
        assertTrue(host.await(() -> billing.consumed.contains("token-lost"), 3000));

        // A different product is not blocked, so its billing flow is launched.
        GooglePayManager.getInstance().queryPurchase(host.game(), true, "diamond_300", "inapp");
        host.run(300);
        assertEquals("[diamond_300]", billing.launched.toString());
    }

    @Test
    public void checkPayDeliversUnfinishedPurchasesAndPricesComeFromBilling() {
        game.guestLogin();
        tryGooglePay();
        List<String> prices = new ArrayList<>();
        host.click("Prices");
        // Without billing the price query fails.
        assertTrue(game.awaitResult("prices").startsWith("prices failed"));
        NutsGameSDK.querySkuLocalPrice(host.game(), new ArrayList<>(), new com.weltario.play.callback.NutsGetSkuDetailsCallback() {
            @Override
            public void onSuccess(List<com.android.billingclient.api.SkuDetails> skuDetails) {
                prices.add("success");
            }

            @Override
            public void onFail(String errorMessage) {
                prices.add(errorMessage);
            }
        });
        // An empty sku list is refused with exactly this message.
        assertEquals("[skuList is null or skuList.size() == 0]", prices.toString());

        TestBilling billing = TestBilling.install();
        billing.unfinished.add(TestBilling.purchase("diamond_60", "token-2", Long.parseLong(order().getOrderid())));
        // Check pay finds the unfinished token-2 purchase, consumes it and notifies the server
        // once.
        host.click("Check pay");
        assertTrue(host.await(() -> billing.consumed.contains("token-2"), 3000));
        assertEquals(1, count("/Pay/Notify/googleiap.do"));
        host.click("Prices");
        assertTrue(game.awaitResult("prices").startsWith("prices [SkuDetails"));
    }

    @Test
    public void aFastSecondTapStartsNoSecondOrder() {
        game.guestLogin();
        // Two clicks with no looper run in between; only one product request may follow.
        host.view("Google pay").performClick();
        host.view("Google pay").performClick();
        game.awaitResult("google pay failed");
        host.run(500);
        assertEquals(1, count("/SDKV2/productInfo.do"));
    }

    @Test
    public void anUnknownProductIsRefusedWithTheServersMessage() {
        game.guestLogin();
        // Starts a pay directly with a product id the backend does not know. The refusal is
        // toasted and no Google order is applied for.
        NutsGameSDK.startNutsPay(host.game(), ExampleGameActivity.SERVER, "no_such_product", "PAY_GOOGLE", "role-1", NutsGameSDK.getNutsPayCallback());
        host.run(500);
        assertTrue(host.newToasts().contains("status_production_do_not_exist"));
        assertEquals(0, count("/SDKV2/applyGoogleIap.do"));
    }

    @Test
    public void paymentVerificationNotifiesTheServerAndRetriesWhileItIsDown() {
        game.guestLogin();
        tryGooglePay();
        long transactionId = Long.parseLong(order().getOrderid());
        // The next two notify calls fail, so verification retries. Two failures plus one success
        // make three requests, and message 19 is toasted.
        backend.failNext(2);
        NutsPayManager.getInstance().paymentVerification(host.game(),
                "{\"mToken\":\"token-v\",\"mDeveloperPayload\":\"" + transactionId + "\"}");
        game.awaitResult("google pay success");
        assertEquals(3, count("/Pay/Notify/googleiap.do"));
        assertTrue(host.newToasts().contains(message("19")));

        // With four failures queued, the second verification, whose JSON has no developer payload,
        // makes four more requests (3 to 7) before the game hears of the failure.
        backend.failNext(4);
        NutsPayManager.getInstance().paymentVerification(host.game(), "{\"mToken\":\"token-w\"}");
        game.awaitResult("google pay failed");
        assertEquals(7, count("/Pay/Notify/googleiap.do"));
    }

    /**
     * Signs in and leaves an order behind through tryGooglePay, then sets language and pay country
     * so that Pay opens the card screen for that order.
     */
    private void openCardPay(String language, String country) {
        game.guestLogin();
        tryGooglePay();
        NutsGameSDK.updateLang(language);
        NutsGameSDK.setNutsPayCountry(country);
        host.click("Pay");
        host.run(500);
    }

    @Test
    public void aVietnameseCardIsCheckedThenPaidOnce() {
        openCardPay("vi_vn", "vn,th");
        // Paying with empty card fields toasts message cardnull and sends no pay request.
        host.click("nuts_pay_pay");
        assertTrue(host.newToasts().contains(message("cardnull")));
        assertEquals(0, count("/SDKV2/pay.do"));
        host.type("nuts_pay_mumber", "12345678");
        host.type("nuts_pay_pw", "4321");
        host.click("nuts_pay_pay");
        host.run(300);
        host.click("info_yes");
        game.awaitResult("pay success");

        // Paying a second time with the same card shows dialog message 14 and ends with error -27.
        host.click("Pay");
        host.run(500);
        host.type("nuts_pay_mumber", "12345678");
        host.type("nuts_pay_pw", "4321");
        host.click("nuts_pay_pay");
        host.run(300);
        assertTrue(host.dialogTexts().contains(message("14")));
        host.click("info_yes");
        assertEquals("pay failed error -27", game.awaitResult("pay failed"));
    }

    @Test
    public void aThaiCardPaysWithItsNumberAlone() {
        openCardPay("th_th", "th");
        // The nuts_pay_mob choice needs only a number. No password is typed, yet one pay.do is
        // sent.
        host.click("nuts_pay_mob");
        host.type("nuts_pay_mumber", "98765432");
        host.click("nuts_pay_pay");
        host.run(300);
        host.click("info_yes");
        game.awaitResult("pay success");
        assertEquals(1, count("/SDKV2/pay.do"));
    }

    @Test
    public void inAPayCountryWithoutAnOrderThePayScreenClosesAndSendsNothing() {
        game.guestLogin();
        NutsGameSDK.setNutsPayCountry("vn,th");
        NutsGameSDK.updateLang("th_th");
        // Notes how many requests were already made, so only those caused by Pay are checked.
        int sent = backend.requests().size();
        host.click("Pay");
        host.run(500);
        assertTrue(host.top() instanceof ExampleGameActivity);
        List<String> sentSince = backend.requests().subList(sent, backend.requests().size());
        // Every request since then must be a track.do; "only tracking" is the failure text if
        // anything else was sent.
        assertEquals("only tracking", Collections.frequency(sentSince, "/SDKV2/track.do"), sentSince.size());
    }

    @Test
    public void ncoinPaySpendsTheBalanceTheBackendHoldsAndNothingWhenItFallsShort() {
        openCardPay("vi_vn", "vn");
        host.click("nuts_pay_ncoin_tv");
        host.run(1000);
        // The balance label starts with a space. The guest has no coins yet, so paying sends no
        // pay.do.
        assertEquals(" 0", ((TextView) host.view("nuts_pay_nco_tv2")).getText().toString());
        host.click("nuts_pay_nco_btn");
        assertEquals(0, count("/SDKV2/pay.do"));
        host.back();
        game.awaitResult("pay cancelled");

        String guest = Installations.id(host.game()) + "@android";
        // Sets the balance one coin above the order price. With price p the balance shows p+1, and
        // exactly 1 must remain after paying.
        backend.setBalance(guest, order().getPrice() + 1);
        host.click("Pay");
        host.run(500);
        host.click("nuts_pay_ncoin_tv");
        host.run(1000);
        assertEquals(" " + (order().getPrice() + 1), ((TextView) host.view("nuts_pay_nco_tv2")).getText().toString());
        host.click("nuts_pay_nco_btn");
        host.run(300);
        host.click("info_yes");
        game.awaitResult("pay success");
        assertTrue(backend.account(guest).contains("\"balance\":1,"));
    }
}
