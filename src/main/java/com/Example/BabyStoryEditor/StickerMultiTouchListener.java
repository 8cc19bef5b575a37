/*
 * Tracks one gesture at a time through shared fields: the last raw finger position for dragging,
 * and the last two-finger span and angle for scaling and turning. Pointer down and up events reset
 * the two-finger baseline and mark the drag for a restart, so a change in finger count does not
 * make the view jump. Callbacks fire on the first touch, after every move and on the last lift.
 */
package com.Example.BabyStoryEditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger. With rotation enabled, two fingers rotate it by the turn
 * of the line between them and scale it by the change of their distance.
 */
public class StickerMultiTouchListener implements View.OnTouchListener {

    private boolean isRotateEnabled = false;
    private TouchCallbackListener callbackListener;
    private float prevX, prevY, prevSpan, prevAngle;
    // Set when the finger count changes, so the next one-finger move starts a new drag
    private boolean restartDrag;

    public interface TouchCallbackListener {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);

        void onTouchMoveCallback(View view);
    }

    /**
     * Returns this, so the call can be chained with setOnTouchCallbackListener.
     */
    public StickerMultiTouchListener enableRotation(boolean enable) {
        isRotateEnabled = enable;
        return this;
    }

    public StickerMultiTouchListener setOnTouchCallbackListener(TouchCallbackListener listener) {
        callbackListener = listener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen positions are used because the view's own coordinates shift as it
                // moves under the finger, which would distort the deltas.
                prevX = event.getRawX();
                prevY = event.getRawY();
                restartDrag = false;
                if (callbackListener != null) callbackListener.onTouchCallback(view);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // With two or more pointers counted, the span and angle baseline is reset from the
                // first two, so the next move does not scale or turn by the jump.
                restartDrag = true;
                if (event.getPointerCount() >= 2) {
                    float[] points = fingers(view, event);
                    prevSpan = span(points);
                    prevAngle = angle(points);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (isRotateEnabled) {
                        float[] points = fingers(view, event);
                        float span = span(points), angle = angle(points);
                        // A zero previous span would divide by zero, so the scale stays as it is
                        // until the fingers are apart. Scale multiplies: fingers moving from 100
                        // to 150 px apart turn 1.2 into 1.8.
                        if (prevSpan > 0) {
                            float scale = view.getScaleX() * span / prevSpan;
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                        }
                        float turn = angle - prevAngle;
                        // atan2 jumps between 180 and -180 when the line points left. Folding
                        // keeps the step small: going from 170 to -175 gives -345, which folds to
                        // 15.
                        if (turn > 180) turn -= 360;
                        if (turn < -180) turn += 360;
                        view.setRotation(view.getRotation() + turn);
                        prevSpan = span;
                        prevAngle = angle;
                    }
                } else if (restartDrag) {
                    prevX = event.getRawX();
                    prevY = event.getRawY();
                    restartDrag = false;
                } else {
                    // Moves by the raw delta: a finger going from x 500 to 530 moves the view 30
                    // px right.
                    view.setX(view.getX() + event.getRawX() - prevX);
                    view.setY(view.getY() + event.getRawY() - prevY);
                    prevX = event.getRawX();
                    prevY = event.getRawY();
                }
                if (callbackListener != null) callbackListener.onTouchMoveCallback(view);
                break;
            case MotionEvent.ACTION_UP:
                if (callbackListener != null) callbackListener.onTouchUpCallback(view);
                break;
        }
        // Every event is consumed; returning false on ACTION_DOWN would stop the later moves from
        // arriving.
        return true;
    }

    // The first two fingers in the parent's coordinates, which do not turn with the view
    private float[] fingers(View view, MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        return points;
    }

    private float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private float angle(float[] points) {
        // The direction from finger 0 to finger 1, in degrees between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
