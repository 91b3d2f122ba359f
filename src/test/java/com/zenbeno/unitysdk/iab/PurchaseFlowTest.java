/*
 * Runs in-app purchases through SDKProxyHelper against IabHelper's static fields. owned holds the
 * purchases the store reports, and queryFailure and consumeFailure inject failed results. A
 * purchase either ends with an item already owned or opens the store screen through
 * ACTION_PURCHASE and reads its reply. The purchase data is checked against the public key passed
 * to purcharse, consumed, and reported to Shop as IAPSuccess JSON. Otherwise it is reported as
 * IAPFailed JSON carrying result, productID and an error code. A fresh key pair per test lets the
 * tests make both valid and forged signatures.
 */
package com.zenbeno.unitysdk.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.SDKProxyHelper;

import helpers.Logs;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
  private static final String SKU = "gems_100";
  private final SDKProxyHelper helper = SDKProxyHelper.instance();
  private MainActivity activity;
  private KeyPair keys;
  private String publicKey;

  @Before
  public void start() throws Exception {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Names Shop as the object that receives purchase results, which lastResult relies on.
    helper.purcharseInit("game", "Shop");
    // A 2048-bit RSA pair is made for each test. Only its X.509-encoded public key, in Base64,
    // goes to the helper, while sign uses the private key.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    keys = generator.generateKeyPair();
    publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
  }

  /**
   * Resets the static IabHelper fields, which are not tied to the test instance. This keeps an
   * owned item or an injected failure from one test out of the next.
   */
  @After
  public void storeAnswersUnpaidAgain() {
    IabHelper.owned.erasePurchase(SKU);
    IabHelper.queryFailure = null;
    IabHelper.consumeFailure = null;
  }

  /**
   * Builds minimal purchase data: an order id, the product id matching SKU, and the token that is
   * later reported as googlePlayToken.
   */
  private static String purchaseJson() throws Exception {
    return new JSONObject().put("orderId", "GPA.1").put("productId", SKU).put("purchaseToken", "tok-1").toString();
  }

  /**
   * Signs the UTF-8 bytes with SHA1withRSA and returns the result in Base64, the form the success
   * test shows the helper accepts. Signing "forged" instead of the JSON gives a well-formed
   * signature that fails the check.
   */
  private String sign(String data) throws Exception {
    Signature signature = Signature.getInstance("SHA1withRSA");
    signature.initSign(keys.getPrivate());
    signature.update(data.getBytes(StandardCharsets.UTF_8));
    return Base64.getEncoder().encodeToString(signature.sign());
  }

  /**
   * Makes the package manager resolve the intent to a store activity.
   */
  private void registerActivity(Intent intent) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "com.android.vending";
    info.activityInfo.name = "Store";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
  }

  private void registerPlayStore() {
    // Without this market search resolving, a purchase fails with E803 before anything else
    // happens.
    registerActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=foo")));
  }

  /** Starts a purchase and, where the store screen opens, answers it with the given result. */
  private void buy(Integer resultCode, Intent data) {
    helper.purcharse(SKU, publicKey);
    // A null resultCode means no store screen is expected, as when an owned item is found or the
    // flow fails early. Otherwise the started ACTION_PURCHASE intent is answered with the given
    // result.
    if (resultCode != null) {
      Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
      assertEquals(IabHelper.ACTION_PURCHASE, store.getAction());
      shadowOf(activity).receiveResult(store, resultCode, data);
    }
    // Drains the main looper so that posted result handling reaches Logs before the caller reads
    // it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Builds the store's reply for a paid item: response code 0, the purchase JSON and its
   * signature.
   */
  private Intent paid(String json, String signature) {
    return new Intent().putExtra(IabHelper.RESPONSE_CODE, 0)
        .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, json).putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, signature);
  }

  /**
   * Returns the JSON after "Shop.<method>: " in the newest Unity message. It fails, showing that
   * message, if the message was sent to another method.
   */
  private static JSONObject lastResult(String method) throws Exception {
    String last = Logs.lastUnity();
    assertTrue(last, last.startsWith("Shop." + method + ": "));
    return new JSONObject(last.substring(("Shop." + method + ": ").length()));
  }

  @Test
  public void paidPurchaseThroughTheStoreIsVerifiedAndConsumed() throws Exception {
    registerPlayStore();
    registerActivity(new Intent(IabHelper.ACTION_PURCHASE));
    String json = purchaseJson();

    helper.purcharse(SKU, publicKey);
    // The helper reports processing from the purcharse call until the store's reply has been
    // handled.
    assertTrue(helper.purchaseIsProcessing());
    Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).receiveResult(store, Activity.RESULT_OK, paid(json, sign(json)));

    JSONObject result = lastResult("IAPSuccess");
    assertEquals(SKU, result.getString("productID"));
    assertEquals(json, result.getString("googlePlaySignatureData"));
    assertEquals(sign(json), result.getString("googlePlaySignature"));
    assertEquals("tok-1", result.getString("googlePlayToken"));
    assertFalse(helper.purchaseIsProcessing());
    // Consuming removes the item from owned, so the same product can be bought again.
    assertFalse(IabHelper.owned.hasPurchase(SKU));
  }

  @Test
  public void ownedPurchaseIsReportedThenConsumed() throws Exception {
    registerPlayStore();
    String json = purchaseJson();
    // The item is already owned and no ACTION_PURCHASE activity is registered, so the purchase
    // must finish without opening the store screen.
    IabHelper.owned.addPurchase(new Purchase(json, sign(json)));
    helper.showProgressDialog("buying");
    Dialog progress = ShadowDialog.getLatestDialog();

    buy(null, null);
    // Exactly two Unity messages arrive, both IAPSuccess with equal JSON. The progress dialog
    // opened beforehand is closed.
    assertEquals(2, Logs.unity().size());
    assertEquals(lastResult("IAPSuccess").toString(), new JSONObject(Logs.unity().get(0).substring("Shop.IAPSuccess: ".length())).toString());
    assertFalse(IabHelper.owned.hasPurchase(SKU));
    assertFalse(progress.isShowing());
  }

  @Test
  public void failuresReportTheirCodes() throws Exception {
    // With no store resolving, the failure carries result -1, the product id and E803.
    buy(null, null);
    JSONObject noStore = lastResult("IAPFailed");
    assertEquals(-1, noStore.getInt("result"));
    assertEquals(SKU, noStore.getString("productID"));
    assertEquals("E803", noStore.getString("errorCode"));

    registerPlayStore();
    // The store resolves, but nothing is owned and there is no purchase screen to start. The flow
    // ends with E807, logs "Disposing." and clears the processing flag.
    buy(null, null);
    assertEquals("E807", lastResult("IAPFailed").getString("errorCode"));
    assertTrue(Logs.of("IabHelper").contains("Disposing."));
    assertFalse(helper.purchaseIsProcessing());

    String json = purchaseJson();
    // An owned item whose signature does not match its data gives E805. It is erased so the next
    // case starts with nothing owned.
    IabHelper.owned.addPurchase(new Purchase(json, sign("forged")));
    buy(null, null);
    assertEquals("E805", lastResult("IAPFailed").getString("errorCode"));
    IabHelper.owned.erasePurchase(SKU);

    // A failed inventory query gives E804.
    IabHelper.queryFailure = new IabResult(6, "Error refreshing inventory.");
    buy(null, null);
    assertEquals("E804", lastResult("IAPFailed").getString("errorCode"));
    IabHelper.queryFailure = null;

    // A valid owned item whose consume fails gives E809, and the report still carries the purchase
    // token.
    IabHelper.consumeFailure = new IabResult(8, "Error consuming.");
    IabHelper.owned.addPurchase(new Purchase(json, sign(json)));
    buy(null, null);
    JSONObject consume = lastResult("IAPFailed");
    assertEquals("E809", consume.getString("errorCode"));
    assertEquals("tok-1", consume.getString("googlePlayToken"));
  }

  @Test
  public void storeAnswersThatFailReportTheirCodes() throws Exception {
    registerPlayStore();
    registerActivity(new Intent(IabHelper.ACTION_PURCHASE));
    String json = purchaseJson();

    // A paid store reply whose signature was made over other data gives E808.
    buy(Activity.RESULT_OK, paid(json, sign("forged")));
    assertEquals("E808", lastResult("IAPFailed").getString("errorCode"));
    // The store keeps the paid item owned until it is consumed.
    assertTrue(IabHelper.owned.hasPurchase(SKU));
    IabHelper.owned.erasePurchase(SKU);
    // An OK reply with a non-zero response code gives E806. A cancelled store screen gives E807,
    // the same code as the case with no screen.
    buy(Activity.RESULT_OK, new Intent().putExtra(IabHelper.RESPONSE_CODE, 7));
    assertEquals("E806", lastResult("IAPFailed").getString("errorCode"));
    buy(Activity.RESULT_CANCELED, null);
    assertEquals("E807", lastResult("IAPFailed").getString("errorCode"));
  }
}
