/*
 * Turns each drawn pattern into the next stage of setting a new pattern and, for each stage, tells
 * the LockStorage screen which hint, view mode and callback to apply. The screen keeps the chosen
 * pattern and the current stage and passes both back with every draw. The model itself holds only
 * the storage reference, which the factory replaces with the new screen after a configuration
 * change.
 */
package app.lock.viewmodel;

import androidx.lifecycle.ViewModel;

import app.lock.LockStage;

import com.appbase.common.ui.base.LockStorage;
import com.applock.easyuse.lock.R;
import com.patternlock.widget.lock.view.PatternLockView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the draw and confirm stages of a new pattern: a first draw of at least four dots is kept,
 * then a second draw must repeat it.
 */
public class PatternLockViewModel extends ViewModel {
    private static final int MIN_PATTERN_SIZE = 4;
    private LockStorage storage;

    public PatternLockViewModel(LockStorage storage) {
        this.storage = storage;
    }

    public void setStorage(LockStorage storage) {
        this.storage = storage;
    }

    public void setStage(LockStage stage) {
        // The screen records the new stage before any of the stage's effects, so the stage it
        // passes back with the next draw is this one.
        storage.onStageChanged(stage);
        switch (stage) {
            case Introduction:
                storage.showHint(R.string.flashlight_gifnvxn);
                storage.updatePatternView(true, PatternLockView.DisplayMode.Correct);
                storage.onPatternReset();
                break;
            case ChoiceTooShort:
                storage.showHint(R.string.pattern_too_short);
                storage.onPatternWrong();
                break;
            case NeedToConfirm:
                storage.showHint(R.string.pattern_confirm);
                storage.clearPattern();
                break;
            // No hint is shown here, and the chosen pattern is kept, so the next draw is compared
            // with it again.
            case ConfirmWrong:
                storage.onPatternRejected();
                break;
            case ChoiceConfirmed:
                storage.updatePatternView(false, PatternLockView.DisplayMode.Correct);
                storage.onPatternConfirmed();
                break;
        }
    }

    /**
     * The screen hands back its chosen pattern and stage with each pattern drawn.
     */
    public void onPatternEntered(List<PatternLockView.Cell> pattern, List<PatternLockView.Cell> chosenPattern, LockStage stage) {
        // While confirming, any draw is compared, whatever its length. List.equals checks order,
        // and cells are shared instances, so for a chosen pattern (0,0),(0,1),(0,2),(1,2), the
        // same four in the same order confirm, while the reverse order gives ConfirmWrong.
        if (stage == LockStage.NeedToConfirm || stage == LockStage.ConfirmWrong) {
            setStage(pattern.equals(chosenPattern) ? LockStage.ChoiceConfirmed : LockStage.ConfirmWrong);
        } else if (pattern.size() < MIN_PATTERN_SIZE) {
            setStage(LockStage.ChoiceTooShort);
        } else {
            // The drawn list is copied before it is stored as the pattern to confirm.
            storage.setChosenPattern(new ArrayList<>(pattern));
            setStage(LockStage.NeedToConfirm);
        }
    }
}
