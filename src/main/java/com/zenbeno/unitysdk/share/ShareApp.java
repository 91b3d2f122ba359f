/*
 * A fixed set of share targets, each with a number and an Android package name. Static helpers
 * look up a target by package, list all packages (used as a whitelist) and list excluded activity
 * class names. Both lists are built on first call and cached, and the same instances are returned
 * every time, so a caller that changes them changes later results.
 */
package com.zenbeno.unitysdk.share;

import java.util.ArrayList;
import java.util.List;

public enum ShareApp {
	FaceBooK(0, "com.facebook.katana"), 
	Twitter(1, "com.twitter.android"), 
	LINE(2, "jp.naver.line.android"),
	WeiBo(3, "com.sina.weibo"), 
	SnapChat(4, "com.snapchat.android"), 
	WeChat(5, "com.tencent.mm"),
	BeeTalk(6, "com.beetalk"), 
	WhatsApp(7, "com.whatsapp"), 
	Hangouts(8, "com.google.android.talk"),
	KakaoTalk(9, "com.kakao.talk");
	
	
    private final int value;
    private final String packageName;
    private static List<String> allPackageNames = null;
    private static List<String> allExcludeNames = null;

    

    private ShareApp(int value, String packageName) {
        this.value = value;
        this.packageName = packageName;
    }
    
    /**
     * Exact match that ignores case; it returns null when nothing matches, including for a null
     * argument.
     */
    public static ShareApp findApp(String packageName)
    {
    	for(ShareApp app:ShareApp.values())
        {
                if(app.packageName.equalsIgnoreCase(packageName))
                {
                        return app;
                }
        }
    	return null;
    }
    
    
    /**
     * The names come in declaration order, from FaceBooK through KakaoTalk.
     */
    public static List<String> getAllPackageNames() {
    	if (allPackageNames == null)
    	{
    		allPackageNames = new ArrayList<String>();
    		for(ShareApp app:ShareApp.values())
            {
                    allPackageNames.add(app.packageName);
            }
        	
        	
    	}
		return allPackageNames;
	}
    /**
     * These are activity class names, not packages, and ShareActivity compares them against
     * ActivityInfo.name.
     */
    public static List<String> getExcludeNames() {
		if (allExcludeNames == null)
		{
			allExcludeNames = new ArrayList<String>();
			allExcludeNames.add("com.beetalk.ui.view.chat.selection.BTChatSelectionActivity");
			allExcludeNames.add("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
			allExcludeNames.add("com.kakao.talk.activity.MemoChatConnectActivity");
			allExcludeNames.add("com.linecorp.linekeep.ui.KeepSaveActivity");
			allExcludeNames.add("com.twitter.app.dm.DMActivity");
			allExcludeNames.add("com.tencent.mm.ui.tools.AddFavoriteUI");
		}
		return allExcludeNames;
	}

	public int getValue() {
        return value;
    }
    
	public String getPackageName() {
		return packageName;
	}
}
