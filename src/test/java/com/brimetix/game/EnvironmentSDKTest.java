/*
 * Checks EnvironmentSDK's text review and GM page calls after MainActivity has started. A nickname
 * review returns null for a clean name and otherwise a message. A words review puts a numeric code
 * in front of the message. The GM page calls log under the UnisdkNtGmBridge tag and ask Unity for
 * a token when they are given none.
 */
package com.brimetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import helpers.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentSDKTest {

  private void start() {
    Robolectric.buildActivity(MainActivity.class).setup();
  }

  @Test
  public void nicknameReviewReturnsTheServiceMessageUnlessClean() {
    start();
    // An empty id and key leave the SDK uninitialised, and a review then answers with this
    // message.
    EnvironmentSDK.initSDK("", "");
    assertEquals("sdk not initialized", EnvironmentSDK.reviewNickname("Alice"));

    EnvironmentSDK.initSDK("g1", "secret");
    // A clean nickname gives null; a blocked word or empty text gives the reason.
    assertNull(EnvironmentSDK.reviewNickname("Alice"));
    assertEquals("contains blocked word: admin", EnvironmentSDK.reviewNickname("TheAdmin"));
    assertEquals("empty text", EnvironmentSDK.reviewNickname(""));
  }

  @Test
  public void wordsReviewPrefixesTheCode() {
    start();
    EnvironmentSDK.initSDK("g1", "secret");

    // The codes are 202 for "ok", 201 for a blocked word and 256 for empty text; a single space
    // counts as empty.
    assertEquals("202ok", EnvironmentSDK.reviewWords("good game", "1", "world"));
    assertEquals("201contains blocked word: hack", EnvironmentSDK.reviewWords("free hack here", "1", "world"));
    assertEquals("256empty text", EnvironmentSDK.reviewWords(" ", "1", "world"));
  }

  @Test
  public void gmPageAsksUnityForATokenThenOpensWithIt() {
    start();
    EnvironmentSDK.ntGMPageInit("role-9");
    assertTrue(Logs.of("UnisdkNtGmBridge").contains("ntInit roleId:role-9 showFloat:false"));

    // An empty token does not open the page; Unity is asked for one through
    // SdkCallbackManager.OnGetGMPageToken with an empty argument.
    EnvironmentSDK.ntOpenGMPage("");
    assertEquals("SdkCallbackManager.OnGetGMPageToken: ", Logs.lastUnity());

    EnvironmentSDK.ntOpenGMPage("{\"token\":\"abc\"}");
    EnvironmentSDK.ntReceiveGMMessage("hello");
    EnvironmentSDK.ntShowGMFloat(true);
    assertTrue(Logs.of("UnisdkNtGmBridge").contains("open GM page with token:{\"token\":\"abc\"}"));
    assertTrue(Logs.of("UnisdkNtGmBridge").contains("ntReceiveMessage:hello"));
    assertTrue(Logs.of("UnisdkNtGmBridge").contains("showFloat:true"));
  }
}
