package com.brirovo.mobilemanager.callback;

public interface ProgressListener {
    void onProgress(int percent);
}
