/*
 * Shows a bitmap sized to fit its measured space at the bitmap's aspect ratio. The user can pinch
 * to zoom it between that fitted size and the bitmap size passed through dpToPx, and drag it along
 * any axis on which it overflows the screen. onTouchEvent routes touches to onTouchDown,
 * onTouchMove and onPointerDown. Zooming goes through setScale, which resizes with setFrame and
 * sets the isControl_H and isControl_V flags that gate dragging. leftEdge and rightEdge, shared
 * with dispatchTouchEvent, keep the parent from taking horizontal moves while the image can still
 * pan. doScaleAnim runs MyAsyncTask to grow the frame back toward the first laid-out bounds.
 */
package com.meldalor.yibubu.wiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.meldalor.yibubu.utils.CommonUtils;

public class DragImageView extends ImageView {
    private ScaleAnimation scaleAnimation;
    private MyAsyncTask myAsyncTask;

    private enum MODE {
        NONE,
        DRAG,
        ZOOM
    }

    private Context context;
    private MODE mode = MODE.NONE;

    private View.OnClickListener listener;
    /**
     * Zoom upper bound: the bitmap's pixel size passed through dpToPx in setImageBitmap.
     */
    private int MAX_W, MAX_H;
    /**
     * Zoom lower bound, equal to the spec size taken in onMeasure.
     */
    private int MIN_W, MIN_H;

    /**
     * Offset of the finger from the view's left and top edges, so a drag keeps the same point of
     * the image under the finger.
     */
    private int start_x, start_y;
    private int current_x, current_y;

    /**
     * The -1 sentinel marks that the first non-empty layout bounds have not been recorded yet;
     * the shrink-back animation clamps to those bounds.
     */
    private int start_Top = -1, start_Right = -1, start_Bottom = -1, start_Left = -1;
    private int current_Top, current_Left, current_Right, current_Bottom;
    private int bitmap_W, bitmap_H;
    private int screen_W, screen_H;
    /**
     * 0 when the view fills the width and zooms by width; 1 when it fills the height and zooms by
     * height.
     */
    private int scaleType;
    private float bitmapRatio;
    private float scale_temp;
    private int disX, disY;
    private float beforeLenght, afterLenght;

    /**
     * Touch-down position and time, used to tell a tap from a drag.
     */
    private int sx;
    private int sy;
    private long startTime;

    /**
     * Set true when the image is pinned at that screen edge or stops overflowing horizontally.
     * While it is false, dispatchTouchEvent keeps the parent from intercepting a move in that
     * direction.
     */
    private boolean leftEdge = true;
    private boolean rightEdge = true;

    /**
     * Set by setScale when the image overflows both screen edges on that axis; only then can a
     * drag move the image along that axis.
     */
    private boolean isControl_V = false;
    private boolean isControl_H = false;

    private boolean isScaleAnim = false;

    public DragImageView(Context context) {
        super(context);
        this.context = context;
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap_W = bm.getWidth();
        bitmap_H = bm.getHeight();
        // Height over width; an 800 x 600 bitmap gives 0.75.
        bitmapRatio = bitmap_H * 1.0f / bitmap_W;

        MAX_W = (int) CommonUtils.dpToPx(context, bitmap_W);
        MAX_H = (int) CommonUtils.dpToPx(context, bitmap_H);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size becomes both the screen size used for clamping and the zoom lower bound.
        screen_W = MeasureSpec.getSize(widthMeasureSpec);
        MIN_W = screen_W;
        screen_H = MeasureSpec.getSize(heightMeasureSpec);
        MIN_H = screen_H;
        if (bitmap_W > 0 && bitmap_H > 0) {
            float ratio = screen_H * 1.0f / screen_W;
            // Example: a spec of 1080 x 1920 with a 0.75 bitmap gives a ratio of 1.78, which is
            // above 0.75. So scaleType is 0 and the measured size is 1080 x 810.
            if (ratio > bitmapRatio) {
                scaleType = 0;
                setMeasuredDimension(screen_W, (int) (screen_W * bitmapRatio));
            } else {
                scaleType = 1;
                setMeasuredDimension((int) (screen_H / bitmapRatio), screen_H);
            }
        } else {
            // bitmap_W stays 0 until setImageBitmap runs, so the view measures empty until a
            // bitmap is set.
            setMeasuredDimension(0, 0);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records only the first layout with a size (the view measures 0x0 until its bitmap is
        // set), so later layout() calls made while panning do not move the animation's clamp bounds.
        if (start_Top == -1 && right > left && bottom > top) {
            start_Top = top;
            start_Left = left;
            start_Bottom = bottom;
            start_Right = right;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so any extra finger going down arrives as
        // ACTION_POINTER_DOWN, which has the same value as ACTION_POINTER_1_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts as a click only when the finger moved less than 10 px on each axis
                // within 500 ms, and only a set listener is called.
                if (listener != null && mode == MODE.DRAG && Math.abs(sx - current_x) < 10 && Math.abs(sy - current_y) < 10 && (System.currentTimeMillis() - startTime < 500)) {
                    listener.onClick(this);
                }
                mode = MODE.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_1_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom; the remaining finger does not resume
                // dragging until a new ACTION_DOWN.
                mode = MODE.NONE;
                break;
        }
        // Consuming every event keeps MOVE and UP events arriving here; clicks therefore come only
        // from the tap test above.
        return true;
    }

    void onTouchDown(MotionEvent event) {
        mode = MODE.DRAG;
        // Raw screen coordinates are used because the view itself moves under the finger.
        current_x = (int) event.getRawX();
        current_y = (int) event.getRawY();
        sx = current_x;
        sy = current_y;
        start_x = current_x - getLeft();
        start_y = current_y - getTop();
        startTime = System.currentTimeMillis();
    }


    void onPointerDown(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            beforeLenght = getDistance(event);
        }
    }


    void onTouchMove(MotionEvent event) {
        int left, top, right, bottom;
        if (mode == MODE.DRAG) {
            current_x = (int) event.getRawX();
            current_y = (int) event.getRawY();
            left = current_x - start_x;
            right = current_x + getWidth() - start_x;
            top = current_y - start_y;
            bottom = current_y - start_y + getHeight();
            // A position out of range is pinned to the screen edge, and start_x is reset so
            // further motion continues from the pinned spot. With a 2000 px image on a 1080 px
            // screen, left is held between -920 and 0.
            if (isControl_H) {
                leftEdge = false;
                rightEdge = false;
                if (left >= 0) {
                    left = 0;
                    right = getWidth();
                    start_x = current_x - getLeft();
                    leftEdge = true;
                }
                if (right <= screen_W) {
                    left = screen_W - getWidth();
                    right = screen_W;
                    start_x = current_x - getLeft();
                    rightEdge = true;
                }
            } else {
                left = getLeft();
                right = getRight();
            }
            if (isControl_V) {
                if (top >= 0) {
                    top = 0;
                    bottom = getHeight();
                    start_y = current_y - getTop();
                }
                if (bottom <= screen_H) {
                    top = screen_H - getHeight();
                    bottom = screen_H;
                    start_y = current_y - getTop();
                }
            } else {
                top = getTop();
                bottom = getBottom();
            }

            if (isControl_H || isControl_V) {
                setPosition(left, top, right, bottom);
            }

        } else if (mode == MODE.ZOOM) {
            afterLenght = getDistance(event);
            float gapLenght = afterLenght - beforeLenght;
            // Distance changes of 5 px or less are ignored. beforeLenght moves only when a step is
            // applied, so small changes add up. A distance going from 200 to 220 gives a scale of
            // 1.1.
            if (Math.abs(gapLenght) > 5f) {
                scale_temp = afterLenght / beforeLenght;
                setScale(scale_temp);
                beforeLenght = afterLenght;
            }
        }
    }

    float getDistance(MotionEvent event) {
        // Uses pointer indices 0 and 1 in view coordinates; the result is the straight-line
        // distance between them.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    private void setPosition(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    void setScale(float scale) {
        if (scaleType == 0) {
            // Each side moves by a quarter of the size change: width 1080 at scale 1.1 gives 108 /
            // 4 = 27 px per side.
            disX = (int) (getWidth() * Math.abs(1 - scale)) / 4;
        } else {
            disY = (int) (getHeight() * Math.abs(1 - scale)) / 4;
        }

        if (scale > 1) {
            if (scaleType == 0) {
                if (getWidth() >= MAX_W) return;
                // Growth stops at MAX_W, and disX is capped so the width cannot pass it. disY then
                // follows from the new width times bitmapRatio: width 1134 at 0.75 against height
                // 810 gives 20 px per side.
                disX = Math.min(disX, (MAX_W - getWidth()) / 2);
                disY = (int) Math.abs(((getWidth() + disX * 2) * bitmapRatio - getHeight()) / 2);
            } else {
                if (getHeight() >= MAX_H) return;
                disY = Math.min(disY, (MAX_H - getHeight()) / 2);
                disX = (int) Math.abs(((getHeight() + disY * 2) / bitmapRatio - getWidth()) / 2);
            }

            current_Left = getLeft() - disX;
            current_Top = getTop() - disY;

            current_Right = getRight() + disX;
            current_Bottom = getBottom() + disY;
            setFrame(current_Left, current_Top, current_Right, current_Bottom);

            if (current_Top <= 0 && current_Bottom >= screen_H) {
                isControl_V = true;
            } else {
                isControl_V = false;
            }
            // Horizontal overflow clears both edge flags, so the parent does not intercept
            // horizontal moves.
            if (current_Left <= 0 && current_Right >= screen_W) {
                isControl_H = true;
                leftEdge = false;
                rightEdge = false;
            } else {
                isControl_H = false;
                leftEdge = true;
                rightEdge = true;
            }

        } else if (scale < 1) {
            if (scaleType == 0) {
                //缩小
                if (getWidth() <= MIN_W) return;
                disX = Math.min(disX, (getWidth() - MIN_W) / 2);
                disY = (int) Math.abs(((getWidth() - disX * 2) * bitmapRatio - getHeight()) / 2);
            } else {
                if (getHeight() <= MIN_H) return;
                disY = Math.min(disY, (getHeight() - MIN_H) / 2);
                disX = (int) Math.abs(((getHeight() - disY * 2) / bitmapRatio - getWidth()) / 2);
            }

            current_Left = getLeft() + disX;
            current_Top = getTop() + disY;

            current_Right = getRight() - disX;
            current_Bottom = getBottom() - disY;

            // When an overflowing axis would open a gap on one side, that side is pinned to the
            // screen edge and the full 2 * dis is taken from the other side. If the other side
            // then also leaves a gap, it is pinned too and dragging on that axis ends. For
            // example, top -10 with disY 20 would leave the top at +10, so the top becomes 0 and
            // the bottom shrinks by 40.
            if (isControl_V) {
                if (current_Top > 0) {
                    current_Top = 0;
                    current_Bottom = getBottom() - disY * 2;
                    if (current_Bottom < screen_H) {
                        current_Bottom = screen_H;
                        isControl_V = false;
                    }
                }
            }
            if (isControl_V) {
                if (current_Bottom < screen_H) {
                    current_Bottom = screen_H;
                    current_Top = getTop() + disY * 2;
                    if (current_Top > 0) {
                        current_Top = 0;
                        isControl_V = false;
                    }
                }
            }
            if (isControl_H) {
                if (current_Left >= 0) {
                    current_Left = 0;
                    current_Right = getRight() - disX * 2;
                    if (current_Right <= screen_W) {
                        current_Right = screen_W;
                        isControl_H = false;
                        leftEdge = true;
                        rightEdge = true;
                    }
                }
            }
            if (isControl_H) {
                if (current_Right <= screen_W) {
                    current_Right = screen_W;
                    current_Left = getLeft() + disX * 2;
                    if (current_Left >= 0) {
                        current_Left = 0;
                        isControl_H = false;
                        leftEdge = true;
                        rightEdge = true;
                    }
                }
            }

            if (!isControl_H && !isControl_V) {
                setFrame(current_Left, current_Top, current_Right, current_Bottom);
                isScaleAnim = true;
            } else {
                setFrame(current_Left, current_Top, current_Right, current_Bottom);
            }
        }
    }

    public void doScaleAnim() {
        // Starts from the current frame; the task grows it until the width passes screen_W.
        myAsyncTask = new MyAsyncTask(screen_W, getWidth(), getHeight());
        myAsyncTask.setLTRB(getLeft(), getTop(), getRight(), getBottom());
        myAsyncTask.execute();
        isScaleAnim = false;
    }


    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is only stored; onTouchEvent calls it after a short, nearly still tap.
        this.listener = listener;
    }

    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Horizontal step per side for each frame; the vertical step is scaled by height over
         * width to keep the aspect ratio.
         */
        private float STEP = 8;
        private int screen_W;
        private int left, top, right, bottom;
        private int current_Width;
        private int current_Height;
        private float scale_WH;
        private float step_H;
        private float step_V;

        public void setLTRB(int l, int t, int r, int b) {
            this.left = l;
            this.top = t;
            this.right = r;
            this.bottom = b;
        }

        public MyAsyncTask(int screen_width, int current_width, int current_height) {
            this.screen_W = screen_width;
            this.current_Width = current_width;
            this.current_Height = current_height;
            scale_WH = current_height * 1.0f / current_width;
            step_H = STEP;
            step_V = scale_WH * STEP;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each pass widens the frame by 16 px, so width 900 against a 1080 screen takes 12
            // passes, about 10 ms apart. The clamps keep the frame inside the bounds recorded by
            // the first onLayout.
            while (current_Width <= screen_W) {
                left -= step_H;
                top -= step_V;
                right += step_H;
                bottom += step_V;
                current_Width += 2 * step_H;
                left = Math.max(left, start_Left);
                top = Math.max(top, start_Top);
                right = Math.min(right, start_Right);
                bottom = Math.min(bottom, start_Bottom);
                // onProgressUpdate is called directly on the worker thread here, so the frame
                // change is posted with runOnUiThread, which needs context to be an Activity.
                onProgressUpdate(left, top, right, bottom);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DragImageView.this.setFrame(values[0], values[1], values[2], values[3]);
                }
            });
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once the finger moves more than 10 px from the touch-down point toward an edge that is
        // not pinned, the parent is asked not to intercept, so the gesture pans the image.
        if (!leftEdge && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawX() - sx > 10) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (!rightEdge && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawX() - sx < -10) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
