package helpers;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric lists the files of an asset subfolder as "sub/file"; Android lists the folder "sub".
 * This shadow lists assets as Android does, so nested asset trees can be tested.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class NestedAssetList extends ShadowArscAssetManager14 {

  @Implementation
  protected static String[] nativeList(long ptr, String path) throws IOException {
    TreeSet<String> names = new TreeSet<>();
    // Each name is cut at its first slash, and the set sorts and drops repeats. So "sub/a",
    // "sub/b", "top" become "sub", "top".
    for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
      names.add(name.split("/")[0]);
    }
    return names.toArray(new String[0]);
  }
}
