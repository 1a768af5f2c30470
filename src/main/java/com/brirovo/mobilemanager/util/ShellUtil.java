/*
 * Runs an external command in a given working directory and returns everything it printed as one
 * string.
 */
package com.brirovo.mobilemanager.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ShellUtil {
    /**
     * Synchronized on the class, so only one command runs at a time across all callers.
     */
    public static synchronized String execCommand(String dir, String... commands) {
        StringBuilder result = new StringBuilder();
        // A null directory or command array yields an empty string without starting a process.
        if (commands == null || dir == null) {
            return result.toString();
        }
        
        try {
            ProcessBuilder builder = new ProcessBuilder(commands);
            builder.directory(new File(dir));
            // Merging stderr into stdout means error text is returned as well, and one stream
            // drained to EOF cannot block on the other.
            builder.redirectErrorStream(true);
            InputStream is = builder.start().getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buff = new byte[1024];
            int len;
            while ((len = bis.read(buff)) != -1) {
                result.append(new String(buff, 0, len));
            }

            bis.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result.toString();
    }
}
