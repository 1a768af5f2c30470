/*
 * Storage helpers: the external storage root path, and a recursive wildcard match where '*' stands
 * for any run of characters and '?' for exactly one.
 */
package com.brirovo.mobilemanager.util;

import android.os.Environment;

public final class StorageUtil {
    public static String getExternalStoragePath() {
        // This returns null unless the storage is mounted, including when it is mounted read-only,
        // so callers must check the result.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return null;
    }

    public static boolean wildcardMatch(String pattern, String text) {
        int patternLength = pattern.length();
        int stringLength = text.length();
        int strIndex = 0;

        for (int patternIndex = 0; patternIndex < patternLength; patternIndex++) {
            char patternCh = pattern.charAt(patternIndex);

            if (patternCh == '*') {
                // Each remaining suffix is tried against the rest of the pattern. If none matches,
                // strIndex ends at the text length and matching continues, so "a*" matches "a".
                for (; strIndex < stringLength; strIndex++) {
                    if (wildcardMatch(pattern.substring(patternIndex + 1), text.substring(strIndex))) {
                        return true;
                    }
                }
            } else if (patternCh == '?') {
                strIndex++;
                // '?' must consume one real character: "a?" fails on "a" because the index passes
                // the end.
                if (strIndex > stringLength) return false;
            } else {
                if ((strIndex >= stringLength) || (patternCh != text.charAt(strIndex))) {
                    return false;
                }

                strIndex++;
            }
        }

        // The whole text must be consumed: "ab" does not match "abc".
        return (strIndex == stringLength);
    }
}
