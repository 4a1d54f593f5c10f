package com.patternlock.widget.lock.view;

import java.util.List;

/**
 * Listens to a PatternLockView (the screen attaches it with setOnPatternListener) and hands each
 * finished pattern to its OnPatternEnteredListener.
 */
public class PatternLockController implements PatternLockView.OnPatternListener {

    public interface OnPatternEnteredListener {
        void onPatternEntered(List<PatternLockView.Cell> pattern);
    }

    private OnPatternEnteredListener onPatternEnteredListener;

    /**
     * The view is neither kept nor listened to here; the screen attaches this controller to it.
     */
    public PatternLockController(PatternLockView patternView) {
    }

    public void setOnPatternEnteredListener(OnPatternEnteredListener listener) {
        onPatternEnteredListener = listener;
    }

    @Override
    public void onPatternDetected(List<PatternLockView.Cell> pattern) {
        // With no listener set, a finished pattern is dropped.
        if (onPatternEnteredListener != null) {
            onPatternEnteredListener.onPatternEntered(pattern);
        }
    }
}
