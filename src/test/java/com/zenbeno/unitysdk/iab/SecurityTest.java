/*
 * Checks Security.verifyPurchase, which takes a Base64 public key, the signed data and a Base64
 * signature. It must accept only a SHA1withRSA signature made with the matching private key over
 * exactly those UTF-8 bytes.
 */
package com.zenbeno.unitysdk.iab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

  @Test
  public void onlyTheMatchingKeysSignaturePasses() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair keys = generator.generateKeyPair();
    String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    // A second pair supplies a public key that is well formed but does not match the signature.
    String otherKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
    String data = "{\"productId\":\"gems\"}";
    Signature signer = Signature.getInstance("SHA1withRSA");
    signer.initSign(keys.getPrivate());
    signer.update(data.getBytes(StandardCharsets.UTF_8));
    String signature = Base64.getEncoder().encodeToString(signer.sign());

    assertTrue(Security.verifyPurchase(key, data, signature));
    assertFalse(Security.verifyPurchase(otherKey, data, signature));
    // Each case here must return false rather than throw, since an exception would fail the test:
    // one trailing space added to the data, an empty signature, an empty key, or text that is not
    // an encoded key.
    assertFalse(Security.verifyPurchase(key, data + " ", signature));
    assertFalse(Security.verifyPurchase(key, data, ""));
    assertFalse(Security.verifyPurchase("", data, signature));
    assertFalse(Security.verifyPurchase("not a key", data, signature));
  }
}
