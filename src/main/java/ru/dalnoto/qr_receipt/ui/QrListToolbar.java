/*
 * Wraps an inflated toolbar view, wires its check and delete icons to a QrToolbarInterface
 * callback, and slides the whole view in or out with a tween animation. The last requested state
 * is tracked in isVisible. show animates only when the requested state differs from that flag,
 * while toggle always animates and flips it. The constructor starts the toolbar in the hidden
 * state with a zero-length animation.
 */
package ru.dalnoto.qr_receipt.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ru.dalnoto.qr_receipt.R;

public class QrListToolbar {
    private static final String CLASS_NAME = "QR_LIST_TOOLBAR";
    private static final int ANIMATION_DURATION = 300;

    /**
     * Holds the state the latest animation moves toward. It is updated as soon as an animation
     * starts, not when it ends, and the end listeners only log it.
     */
    private boolean isVisible = true;
    private Context context;
    private View toolbarView;

    public interface QrToolbarInterface {
        void onCheck();
        void onDelete();
    }

    public QrListToolbar(View itemView, QrToolbarInterface taskListener) {
        this.context = itemView.getContext();
        toolbarView = itemView;
        itemView.findViewById(R.id.imgToolbarCheck).setOnClickListener(view -> taskListener.onCheck());
        itemView.findViewById(R.id.imgToolbarDelete).setOnClickListener(view -> taskListener.onDelete());
        // isVisible starts true, so this call is not skipped: it plays the hiding animation with
        // zero duration and leaves isVisible false.
        show(false, 0);
    }

    public void show(boolean flag) {
        show(flag, ANIMATION_DURATION);
    }

    public void show(boolean show_flag, int duration) {
        Log.d(CLASS_NAME, "show flag:" + show_flag);
        if(show_flag != isVisible) {
        // Picks the resource by target state: true loads slide_out_right and false loads
        // slide_in_right. toggle picks by the current state with the same pairing, so both methods
        // use the same resource for the same transition.
        int animType = show_flag ? R.anim.slide_out_right : R.anim.slide_in_right;
        Animation anim = AnimationUtils.loadAnimation(context, animType);
        // Keeps the view at the animation's final transform after it finishes, instead of letting
        // it snap back.
        anim.setFillAfter(true);
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(CLASS_NAME, "onAnimationEnd isVisible:" + isVisible);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
            toolbarView.startAnimation(anim);
            isVisible = show_flag;
        }
    }

    public void toggle(long duration) {
        Log.d(CLASS_NAME, "show duration:" + duration);
        int animType = isVisible ? R.anim.slide_in_right : R.anim.slide_out_right;
        Animation anim = AnimationUtils.loadAnimation(context, animType);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(CLASS_NAME, "onAnimationEnd isVisible:" + isVisible);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toolbarView.startAnimation(anim);
        isVisible = !isVisible;
    }
}
