/*
 * Walks a directory tree depth first and collects every regular file larger than 10 MB into a list
 * the caller supplies, tagging each file with a type index taken from its extension.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.content.Context;

import com.brirovo.mobilemanager.base.ContextHolder;
import com.brirovo.mobilemanager.model.FileItem;

import java.io.File;
import java.util.List;

public final class LargeFileScanner extends ContextHolder {
    
    public LargeFileScanner(Context context) {
        super(context);
    }

    /**
     * Appends to result and never clears it, so repeated calls add up. A path that is missing or
     * is not a directory adds nothing. Subdirectories are handled by recursive calls that share
     * the same list.
     */
    public final void collectLargeFiles(String filePath, List result) {
        FileItem item;
        String name;
        File rootFile = new File(filePath);
        if (rootFile.exists() && rootFile.isDirectory()){
            String[] directory = rootFile.list();
            // File.list() returns null when the directory cannot be read, and that ends this level
            // without adding anything.
            if (directory == null) {
                return;
            }
            for (int i = 0; i < directory.length; i++){
                File file = new File(filePath + "/" + directory[i]);
                if (!file.isDirectory()) {
                    name = file.getName();
                    long size = file.length();
                    // 大于10MB的文件
                    if (size > 10485760L) {
                        item = new FileItem();
                        item.setFile(file.getAbsoluteFile());
                        int index;
                        // Extension matching is case sensitive: "movie.mp4" gets 2, but
                        // "MOVIE.MP4" falls through to 0.
                        if (name.endsWith(".zip")||name.endsWith(".tar")||name.endsWith(".rar")) {
                            index = 1;
                        } else if (name.endsWith(".mp4")||name.endsWith(".rmvb")||name.endsWith(".3gp")) { 
                            index = 2;
                        } else if (name.endsWith(".mp3")) {            
                            index = 3;
                        } else if (name.endsWith(".doc")||name.endsWith(".txt")) {
                            index = 4;
                        } else {
                            index = 0;
                        }
                        item.setIndex(index);
                        item.setSelected(false);
                        result.add(item);
                    }
                } else if (file.isDirectory()) {
                    collectLargeFiles(filePath + "/" + directory[i], result);
                }
            }
        }   
    }

}
