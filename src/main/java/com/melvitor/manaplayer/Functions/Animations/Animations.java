/*
 * Animates a view's height or width in pixels with ValueAnimator and a decelerating curve. On each
 * frame the animated int is written into the view's layout params and a new layout is requested,
 * so the parent re-measures the view as it grows or shrinks. Height and width helpers start from
 * the view's current laid-out size or from zero. The weight variants first replace the layout
 * params with LinearLayout params of weight zero, which only fit a view whose parent is a
 * LinearLayout. Every method returns at once, and the change runs over duration milliseconds after
 * any delay.
 */
package com.melvitor.manaplayer.Functions.Animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class Animations {

    public static void expandHeight(
            final View view,
            final int duration,
            final int targetHeight,
            final int delay) {

        // The view is made visible before the first frame so that its growth from 0 can be seen;
        // for example, with targetHeight 300 and duration 400 the height runs from 0 to 300 px
        // over 400 ms.
        view.setVisibility(View.VISIBLE);
        ValueAnimator expandValueAnimator = ValueAnimator.ofInt(0,targetHeight);
        expandValueAnimator.addUpdateListener(animator -> {
            view.getLayoutParams().height = (int) animator.getAnimatedValue();
            view.requestLayout();
        });

        expandValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the animation ends, the fixed pixel height is swapped for WRAP_CONTENT, so
                // later content changes can resize the view instead of leaving it pinned at
                // targetHeight.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                Log.d("Expand Height", "Animation Finished" +
                        " targt:" + targetHeight +
                        " Measured:" + view.getMeasuredHeight() +
                        " -> final:" + view.getMeasuredHeightAndState());
            }
        });

        expandValueAnimator.setInterpolator(new DecelerateInterpolator());
        expandValueAnimator.setDuration(duration);
        expandValueAnimator.setStartDelay(delay);
        expandValueAnimator.start();
    }

    public static void collapseHeight(
            final View view,
            final int duration,
            final int targetHeight,
            final int delay){

        // Starts from the height of the last layout, so a view not yet laid out reports 0 and
        // animates from 0 to targetHeight. Visibility is not touched, so a collapse to 0 leaves
        // the view visible with zero height.
        ValueAnimator collapseValueAnimator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        collapseValueAnimator.setInterpolator(new DecelerateInterpolator());
        collapseValueAnimator.addUpdateListener(animator -> {
            view.getLayoutParams().height = (int) animator.getAnimatedValue();
            view.requestLayout();
        });
        collapseValueAnimator.setInterpolator(new DecelerateInterpolator());
        collapseValueAnimator.setDuration(duration);
        collapseValueAnimator.setStartDelay(delay);
        collapseValueAnimator.start();
    }

    public static void collapseWeight(
            final View view,
            final int duration,
            final int targetHeight,
            final int startHeight,
            final int delay){

        // New params with weight 0 and a fixed startHeight keep the parent's weight distribution
        // from overriding the animated height; any margins the view had are replaced along with
        // the old params.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                startHeight, 0.0f));
        ValueAnimator collapseValueAnimator = ValueAnimator.ofInt(startHeight, targetHeight);
        collapseValueAnimator.setInterpolator(new DecelerateInterpolator());
        collapseValueAnimator.addUpdateListener(animator -> {
            view.getLayoutParams().height = (int) animator.getAnimatedValue();
            view.requestLayout();
        });
        collapseValueAnimator.setInterpolator(new DecelerateInterpolator());
        collapseValueAnimator.setDuration(duration);
        collapseValueAnimator.setStartDelay(delay);
        collapseValueAnimator.start();
    }

    public static void expandWeight(
            final View view,
            final int duration,
            final int targetHeight,
            final int delay){

        view.setVisibility(View.VISIBLE);
        // Starts at height 0 and weight 0 and, unlike expandHeight, keeps targetHeight in pixels
        // at the end rather than switching to WRAP_CONTENT.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0.0f));
        ValueAnimator expandValueAnimator = ValueAnimator.ofInt(0,targetHeight);
        expandValueAnimator.addUpdateListener(animator -> {
            view.getLayoutParams().height = (int) animator.getAnimatedValue();
            view.requestLayout();
        });
        expandValueAnimator.setInterpolator(new DecelerateInterpolator());
        expandValueAnimator.setDuration(duration);
        expandValueAnimator.setStartDelay(delay);
        expandValueAnimator.start();
    }

    public static void expandWidth(
            final View view,
            final int duration,
            final int targetWidth){

        // The width is read before visibility changes, so a view that was GONE reports 0 and grows
        // from 0 to targetWidth. No start delay is set, so the animation begins at once.
        int initialWidth = view.getWidth();
        view.setVisibility(View.VISIBLE);
        ValueAnimator expandValueAnimator = ValueAnimator.ofInt(initialWidth, targetWidth);
        expandValueAnimator.addUpdateListener(animator -> {
            view.getLayoutParams().width = (int) animator.getAnimatedValue();
            view.requestLayout();
        });
        expandValueAnimator.setInterpolator(new DecelerateInterpolator());
        expandValueAnimator.setDuration(duration);
        expandValueAnimator.start();
    }

    public static void collapseWidth(
            final View view,
            final int duration,
            final int targetWidth){

        // Shrinks from the width of the last layout to targetWidth; visibility is left as it is.
        ValueAnimator collapseValueAnimator = ValueAnimator.ofInt(view.getWidth(), targetWidth);
        collapseValueAnimator.setInterpolator(new DecelerateInterpolator());
        collapseValueAnimator.addUpdateListener(animator -> {
            view.getLayoutParams().width = (int) animator.getAnimatedValue();
            view.requestLayout();
        });
        collapseValueAnimator.setInterpolator(new DecelerateInterpolator());
        collapseValueAnimator.setDuration(duration);
        collapseValueAnimator.start();
    }
}
