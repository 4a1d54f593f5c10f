package app.lock;

/**
 * The stages of drawing a new pattern: first draw, then a confirming draw.
 */
public enum LockStage {
    /**
     * After ConfirmWrong the next draw is still checked as a confirmation, not as a new first
     * draw.
     */
    Introduction, ChoiceTooShort, NeedToConfirm, ConfirmWrong, ChoiceConfirmed
}
