// Stand-in for the scratch card view b.a.a.b_2 of an unserved, obfuscated library, written from its
// callers: a working scratch card. It draws the scratch drawable over its whole area; a finger drag
// uncovers a round path through which what lies under it shows, and after each move the listener
// hears the fraction uncovered, 0 to 1, counted over a grid of cells that the brush has crossed. A
// card that is not VISIBLE takes no touches and reports nothing.
package b.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class b_2 extends View {
    public interface a_2 {
        void a(b_2 view, float visiblePercent);
    }

    private static final int GRID = 20;
    private final boolean[] uncovered = new boolean[GRID * GRID];
    private int uncoveredCount;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private Drawable scratchDrawable;
    private a_2 listener;
    private Bitmap coat;
    private Canvas coatCanvas;
    private float lastX, lastY;

    public b_2(Context context) {
        super(context);
        radius = 24 * context.getResources().getDisplayMetrics().density;
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        paintCoat();
    }

    public void setOnScratchListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        paintCoat();
    }

    private void paintCoat() {
        if (scratchDrawable == null || getWidth() == 0 || getHeight() == 0)
            return;
        coat = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        coatCanvas = new Canvas(coat);
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        scratchDrawable.draw(coatCanvas);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (coat != null)
            canvas.drawBitmap(coat, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != VISIBLE || coat == null)
            return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scratch(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Steps of half the radius leave no gap along the drag.
            float fromX = lastX, fromY = lastY;
            int steps = Math.max(1, (int) (Math.hypot(x - fromX, y - fromY) / (radius / 2)));
            for (int step = 1; step <= steps; step++)
                scratch(fromX + (x - fromX) * step / steps, fromY + (y - fromY) * step / steps);
            if (listener != null)
                listener.a(this, uncoveredCount / (float) uncovered.length);
        }
        return true;
    }

    private void scratch(float x, float y) {
        coatCanvas.drawCircle(x, y, radius, brush);
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                int cell = row * GRID + column;
                if (!uncovered[cell]
                        && Math.hypot((column + 0.5f) * cellWidth - x, (row + 0.5f) * cellHeight - y) <= radius) {
                    uncovered[cell] = true;
                    uncoveredCount++;
                }
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
    }
}
