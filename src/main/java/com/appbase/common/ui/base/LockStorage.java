package com.appbase.common.ui.base;

import app.lock.LockStage;

import com.patternlock.widget.lock.view.PatternLockView;

import java.util.List;

/**
 * The screen that the pattern view model drives while a new pattern is drawn and confirmed.
 */
public interface LockStorage {
    void onPatternReset();

    void clearPattern();

    /**
     * Called first on each stage change, before that stage's other calls.
     */
    void onStageChanged(LockStage stage);

    void onPatternWrong();

    void onPatternRejected();

    void onPatternUpdated();

    void onPatternStart();

    void updatePatternView(boolean animated, PatternLockView.DisplayMode displayMode);

    /**
     * Receives a copy of the first draw; the screen hands it back as chosenPattern.
     */
    void setChosenPattern(List<PatternLockView.Cell> pattern);

    void showHint(int resId);

    void showHintText(String text, boolean error);

    void onPatternConfirmed();
}
