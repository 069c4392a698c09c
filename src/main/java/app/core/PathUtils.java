package app.core;

import android.text.TextUtils;

public class PathUtils {
   /**
    * Text between the last '/' and last '.', so "/a/song.mp3" gives "song".
    */
   public static String getBaseName(String path) {
      return TextUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf(47) + 1, path.lastIndexOf(46));
   }

   public static String getNameOrDefault(String path, String name) {
      return !TextUtils.isEmpty(name) ? name : getBaseName(path);
   }
}
