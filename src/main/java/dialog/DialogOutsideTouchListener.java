/*
 * Touch listener that lets touches inside a dialog's content area through and hands touches
 * outside it to the dialog as a copied, altered event. The content bounds are worked out again on
 * each touch from the android.R.id.content view's position and size, shifted by a left/top offset
 * fixed at construction.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogOutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    /**
     * Only the rect's left and top are kept; they shift the content view's own position into the
     * coordinates of incoming events.
     */
    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View content = view.findViewById(android.R.id.content);
        int left = this.left + content.getLeft();
        int right = content.getWidth() + left;
        int top = this.top + content.getTop();
        int bottom = content.getHeight() + top;
        // Returning false leaves an inside touch unconsumed, so the view handles it normally.
        if (new RectF(left, top, right, bottom).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent copy = MotionEvent.obtain(motionEvent);
        // The copy, not the original event, is changed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Below API P the copy becomes an ACTION_DOWN placed one pixel beyond the window touch
        // slop above and left of the origin, so the point lies outside the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            copy.setAction(MotionEvent.ACTION_DOWN);
            copy.setLocation(-(this.touchSlop + 1), -(this.touchSlop + 1));
        }
        view.performClick();
        // The dialog's handling of the copy decides whether this listener consumes the event.
        return this.dialog.onTouchEvent(copy);
    }
}
