package com.fd.ruler.fragment;

/**
 * Implemented by the activity that hosts HistoryFragment, which calls it whenever the stored usage
 * records change, so the other tabs can refresh.
 */
public interface OnHistoryChangedListener {
    void onHistoryChanged();
}
