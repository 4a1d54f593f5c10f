/*
 * Custom View that turns one touch gesture into an ordered list of grid cells and draws that list.
 * onTouchEvent passes each touch point to addCellAt, which hit-tests it against the nearest dot,
 * fills in a dot skipped between two chosen ones, and records each cell once in both pattern (the
 * order) and chosen (the lookup). onDraw draws lines between consecutive cells, a trailing line to
 * the finger while drawing, and the nine dots. A finished gesture goes to the listener as a copy.
 */
package com.patternlock.widget.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid of dots. A touch joins the dots it passes; when the finger lifts, the chosen cells
 * go to the OnPatternListener. The dots and the line take the colour of the DisplayMode.
 */
public class PatternLockView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternDetected(List<Cell> pattern);
    }

    public static final class Cell {
        /**
         * Nine shared instances: Cell.of always returns the same object for a position, so cells
         * compare by identity and patterns by List.equals. Rows or columns outside 0 to 2 throw.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private static final int DOT_COLOR = Color.LTGRAY;
    private static final int CORRECT_COLOR = Color.rgb(0x42, 0xA5, 0xF5);
    private static final int WRONG_COLOR = Color.rgb(0xE5, 0x39, 0x35);

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in step with chosen: addCell writes both, and clearPattern empties both.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] chosen = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;
    /**
     * Separate from the View's own enabled state; touches are handled only when both are on.
     */
    private boolean inputEnabled = true;
    /**
     * True from a DOWN until UP or CANCEL. A MOVE or UP without a handled DOWN is ignored.
     */
    private boolean inProgress;
    private boolean tactileFeedbackEnabled;
    /**
     * The last touch point, even one outside any dot, which is where the trailing line ends.
     */
    private float touchX;
    private float touchY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke of 8 dp, converted to pixels: at density 2.0 it is 16 px wide.
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : chosen) {
            Arrays.fill(row, false);
        }
        // The mode goes back to Correct, so a Wrong display lasts only until the next clear or
        // touch.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a DOWN means this view receives no later events of that gesture.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from an empty pattern, so a pattern still shown disappears
                // on touch.
                clearPattern();
                inProgress = true;
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress) {
                    return false;
                }
                // Points batched into one MOVE event are checked as well, so a fast swipe does not
                // jump over a dot.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!inProgress) {
                    return false;
                }
                addCellAt(event.getX(), event.getY());
                inProgress = false;
                // Lifting without touching any dot reports nothing. The copy keeps the listener's
                // list unchanged by the next gesture.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                break;
            default:
                return false;
        }
        // Every handled event redraws, so the trailing line follows the finger.
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        touchX = x;
        touchY = y;
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Truncation gives the cell. With a width of 300, cellWidth is 100 and x=250 gives column
        // 2; x=300 gives 3, which the range check rejects; x=-50 truncates to 0, which is why x<0
        // is checked on its own.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (x < 0 || y < 0 || column > 2 || row > 2 || chosen[row][column]) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // The hit radius is 35% of the smaller cell side. For 100 px cells that is 35 px: a touch
        // at (250,60) is 10 px from the centre (250,50) and hits, while (290,90) is about 57 px
        // off and misses.
        float hitRadius = Math.min(cellWidth, cellHeight) * 0.35f;
        if (dx * dx + dy * dy > hitRadius * hitRadius) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A dot passed over between the last one and this one is joined as well.
            Cell last = pattern.get(pattern.size() - 1);
            int rowGap = row - last.getRow();
            int columnGap = column - last.getColumn();
            // Both gaps even means a jump of two in a straight or diagonal line. From (0,0), (2,2)
            // adds (1,1) and (0,2) adds (0,1), while (1,2) has an odd gap and adds nothing;
            // negative gaps such as -2 halve to -1.
            if (rowGap % 2 == 0 && columnGap % 2 == 0) {
                addCell(Cell.of(last.getRow() + rowGap / 2, last.getColumn() + columnGap / 2));
            }
        }
        addCell(Cell.of(row, column));
    }

    private void addCell(Cell cell) {
        // Each cell enters the pattern at most once. A middle dot that is already chosen is
        // skipped here.
        if (chosen[cell.getRow()][cell.getColumn()]) {
            return;
        }
        chosen[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            // These flags make the feedback play even when the view or system haptic setting is
            // off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // One colour, chosen by the display mode, serves both the lines and the chosen dots.
        int color = displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR;
        linePaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.getColumn() + 0.5f) * cellWidth, (from.getRow() + 0.5f) * cellHeight,
                    (to.getColumn() + 0.5f) * cellWidth, (to.getRow() + 0.5f) * cellHeight, linePaint);
        }
        // The line to the finger is drawn only while a gesture is in progress.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine((last.getColumn() + 0.5f) * cellWidth, (last.getRow() + 0.5f) * cellHeight,
                    touchX, touchY, linePaint);
        }
        // The dot radius is 12% of the smaller cell side: 12 px for 100 px cells, well inside the
        // 35 px hit radius.
        float radius = Math.min(cellWidth, cellHeight) * 0.12f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Dots are drawn after the lines, so they sit on top of the line ends.
                dotPaint.setColor(chosen[row][column] ? color : DOT_COLOR);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, dotPaint);
            }
        }
    }
}
