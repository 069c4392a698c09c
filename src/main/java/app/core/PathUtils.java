/*
 * Derives a name from a path unless a non-empty name is already supplied.
 */
package app.core;

import android.text.TextUtils;

public class PathUtils {
   public static String getBaseName(String path) {
      if (TextUtils.isEmpty(path)) {
         return "";
      }
      int start = path.lastIndexOf(47) + 1;
      int end = path.lastIndexOf(46);
      // An empty path gives ""; with neither searched character present, start is 0 and end is -1,
      // so the whole path is returned.
      return path.substring(start, end < start ? path.length() : end);
   }

   public static String getNameOrDefault(String path, String name) {
      return !TextUtils.isEmpty(name) ? name : getBaseName(path);
   }
}
