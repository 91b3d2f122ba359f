// Stand-in for NetEase UniSDK's Unity plug-in activity: the Unity player activity, unchanged.
package com.netease.ntunisdk.unisdk4UnityPlugin;

import com.unity3d.player.UnityPlayerActivity;

public class AndroidPlugin extends UnityPlayerActivity {
}
