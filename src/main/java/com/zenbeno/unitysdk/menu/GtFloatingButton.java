/*
 * Draggable floating image button placed over an activity's content view; a tap opens
 * MenuActivity. attach decodes and sizes the icon, then adds the button to android.R.id.content on
 * the UI thread. Each layout pass clamps the button inside the root view and rebuilds fX and fY
 * from the new limits, which the touch listener uses while dragging. On release, a tiny movement
 * plays a shrink animation and opens the menu, while a longer drag calls DockToEdge. setShowable
 * and playShowAnim bring the button back, and all animations share the fading flag.
 */
package com.zenbeno.unitysdk.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zenbeno.unitysdk.activity.MenuActivity;
import com.zenbeno.unitysdk.common.AndroidUtility;
import com.zenbeno.unitysdk.common.AnimatorUtils;

import java.util.ArrayList;
import java.util.List;

public class GtFloatingButton extends ImageButton {

    private static float MARGIN = 1;
    private static final float sizeDP = 60;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN. Each move applies the total offset from
     * these, not the step since the previous event.
     */
    private float oriRawX, oriRawY;
    private RangeFloat fX = null;
    private RangeFloat fY = null;
    /**
     * Set when a scale or alpha animation starts and cleared in that animator's end listener;
     * asClick ignores taps while it is true.
     */
    private boolean fading = false;
    /**
     * Set by attach when there is no path or the image fails to decode; the button is then never
     * added to the content view.
     */
    private boolean initFail = false;

    private Activity activity = null;

    public GtFloatingButton(Context context) {
        this(context, null);
    }

    public GtFloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GtFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindEvent();
    }

    public boolean IsInitFail() {
        return initFail;
    }

    /**
     * Runs on every layout, so after a resize the button is pulled back inside the root. Example:
     * root 1080 wide, button 180 wide and MARGIN 1 give maxX 899, so an X of 950 becomes 899 and
     * an X of 0 becomes 1.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View root = getRootView();
        float maxX = root.getWidth() - getWidth() - MARGIN;
        float maxY = root.getHeight() - getHeight() - MARGIN;

        if (getX() < MARGIN)
            setX(MARGIN);
        else if (getX() > maxX)
            setX(maxX);

        if (getY() < MARGIN)
            setY(MARGIN);
        else if (getY() > maxY)
            setY(maxY);

        fX = new RangeFloat(MARGIN, maxX);
        fY = new RangeFloat(MARGIN, maxY);
    }

    public void attach(final Activity activity, String bitmapPath, boolean visible) {
        Log.d("ZenbeNoSDKPlugin", "attach: visible " + visible);
        Log.d("ZenbeNoSDKPlugin", activity.getLocalClassName());
        this.activity = activity;
        // With a null path or an image that can't be decoded nothing is added, and callers check
        // IsInitFail.
        if (bitmapPath == null || !adjustImage(bitmapPath))
            initFail = true;
        else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            setLayoutParams(lp);

            setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

            // Only the insertion into the view tree is posted to the UI thread. Image, params and
            // visibility are set on the calling thread beforehand.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout view = activity.findViewById(android.R.id.content);
                    view.addView(GtFloatingButton.this);
                    bringToFront();
                }
            });
        }
    }

    private boolean adjustImage(String bitmapPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
        if (bitmap == null)
            return false;

        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int DPI = getResources().getDisplayMetrics().densityDpi;
        float scale = getContext().getResources().getDisplayMetrics().density;

        int pixels;
        // When half of either screen side equals densityDpi, the size is a plain dp conversion:
        // sizeDP 60 at density 3.0 gives 180.5, truncated to 180 pixels.
        if (((widthPixels / 2) - DPI) == 0 || ((heightPixels / 2) - DPI) == 0)
            pixels = (int) (sizeDP * scale + 0.5f);
        else {
            int Diameter;

            if (widthPixels > heightPixels)
                Diameter = heightPixels;
            else if (widthPixels < heightPixels)
                Diameter = widthPixels;
            else
                Diameter = widthPixels;

            // Diameter / 320 is integer division. A shorter side of 1080 gives 3, and 3 * 60 + 0.5
            // truncates to 180; a side of 600 gives 1, so 60 pixels.
            pixels = (int) (Diameter / 320 * sizeDP + 0.5f);
        }

        Bitmap resizeBitmap = AndroidUtility.maxBitmap(bitmap, pixels, pixels);
        setImageBitmap(resizeBitmap);
        return true;
    }

    /**
     * If attach never ran, activity is null and the resulting exception is only logged.
     */
    public void detach() {

        try {
            FrameLayout view = activity.findViewById(android.R.id.content);
            view.removeView(GtFloatingButton.this);
        } catch (Exception e) {
            Log.d("ZenbeNoSDKPlugin", "detach: Floating Button" + e.getMessage());
        }
    }

    private void bindEvent() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true for down, move and up consumes the gesture, so taps are detected
                // on ACTION_UP rather than by a click listener. Other actions return false.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        oriRawX = event.getRawX();
                        oriRawY = event.getRawY();
                        fX.setOri(view.getX());
                        fY.setOri(view.getY());
                        break;
                    // The new position is read back from fX and fY after the offset, not set
                    // directly from the finger.
                    case MotionEvent.ACTION_MOVE:
                        fX.offset(event.getRawX() - oriRawX);
                        fY.offset(event.getRawY() - oriRawY);

                        view.setX(fX.getCur());
                        view.setY(fY.getCur());
                        view.refreshDrawableState();
                        view.bringToFront();
                        break;
                    // Both distances must be under 5 in absolute value: 3 and -2 count as a tap,
                    // while 3 and 6 count as a drag and go to DockToEdge.
                    case MotionEvent.ACTION_UP:
                        // a short drag counts as a click
                        if (Math.abs(fX.distance()) < 5 && Math.abs(fY.distance()) < 5)
                            asClick();
                        else
                            DockToEdge();
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });

    }

    /**
     * Moves along one axis only: X when fX's shorter bound is not larger than fY's, so a tie goes
     * to X; otherwise Y.
     */
    private void DockToEdge() {
        float boundX = fX.getShorterBound();
        float boundY = fY.getShorterBound();

        if (boundX <= boundY)
            setX(fX.calcBound());
        else
            setY(fY.calcBound());

        refreshDrawableState();
        bringToFront();
    }

    private void asClick() {
        // A tap during any running animation is dropped. Otherwise the button shrinks from scale 1
        // to 0 in 100 ms, and the menu opens when that ends.
        if (!fading)
            scaleAnim(1, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showMenu();
                }
            });
    }

    /**
     * The button is hidden before MenuActivity starts. playShowAnim makes it visible again and
     * runs the scale animation from 0 to 1.
     */
    private void showMenu() {
        setVisibility(View.INVISIBLE);
        Intent intent = new Intent();
        intent.setClass(activity, MenuActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Unlike show, this is not posted to the UI thread, so callers must already be on it to change
     * visibility and start the animator.
     */
    public void playShowAnim() {
        setVisibility(View.VISIBLE);
        scaleAnim(0, 1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshDrawableState();
                bringToFront();
            }
        });
    }

    /**
     * true always calls show, even when the button is already visible. false fades only a button
     * that is currently VISIBLE.
     */
    public void setShowable(boolean visible) {
        Log.d("ZenbeNoSDKPlugin", "setShowable: visible " + visible + "Icon Visible : " + getVisibility());
        if (visible)
            show();
        else if (!visible && getVisibility() == View.VISIBLE) {
            hide();
        }
    }

    private void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                refreshDrawableState();
                bringToFront();
                alphaAnim(0, 1, null);
            }
        });
    }

    private void hide() {
        // Animators need a looper, so the fade-out runs on the UI thread like the show.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alphaAnim(1, 0, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * The 100 ms accelerating scale animation keeps alpha at 1. It sets fading first, so asClick
     * rejects taps until the animation ends.
     */
    private void scaleAnim(float from, float to, AnimatorListenerAdapter listener) {
        fading = true;

        List<Animator> animList = new ArrayList<>();

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(this,
                AnimatorUtils.scaleX(from, to),
                AnimatorUtils.scaleY(from, to),
                AnimatorUtils.alpha(1, 1)
        );

        // This listener is added before the caller's, so fading is already false when the caller's
        // end callback runs.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fading = false;
            }
        });

        if (listener != null)
            anim.addListener(listener);

        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(100);

        animList.add(anim);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(animList);
        animSet.start();
    }

    private void alphaAnim(float from, float to, AnimatorListenerAdapter listener) {
        fading = true;
        List<Animator> animList = new ArrayList<>();

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(this,
                AnimatorUtils.alpha(from, to),
                AnimatorUtils.scaleX(1, 1),
                AnimatorUtils.scaleY(1, 1)
        );

        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        animList.add(anim);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fading = false;
            }
        });

        if (listener != null)
            anim.addListener(listener);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(animList);
        animSet.start();
    }
}
