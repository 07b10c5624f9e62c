/*
 * Builds three image views inside a RelativeLayout (a full-size background, a centred square image
 * and a small top-centred icon) and bounces the icon vertically with an ObjectAnimator.
 * addAndAnimateViews adds the views and then starts the animation, and removeViews cancels it and
 * takes the views out again. The view and animator fields are shared across these calls, so later
 * calls act on whatever the most recent add and animate calls created.
 */
package tools.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentPerformanceBinding

class YouTubeAnimator(context: Context) {
    private var animator: ObjectAnimator;
    private var background: ImageView;
    private var icon: ImageView;
    private var alien: ImageView;

    /**
     * Placeholder views and an empty animator keep every field non-null, so getAnimator and
     * removeViews can be called before anything is added.
     */
    init {
        background = ImageView(context)
        icon = ImageView(context)
        alien = ImageView(context)
        animator = ObjectAnimator()
    }

    fun addBackground(context: Context, container: RelativeLayout) {
        // Each add call builds a fresh view and overwrites the field, so removeViews only reaches
        // the most recently added one.
        background = ImageView(context)
        val backgroundParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        background.apply {
            layoutParams = backgroundParams
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.backgroundresults)
        }
        container.addView(background)
    }

    fun addIcon(context: Context, container: RelativeLayout) {
        icon = ImageView(context)
        // The size comes from the container's current size, so the container must already be laid
        // out; a 1080 by 1920 container gives a 180 by 320 icon, and before layout the icon is 0
        // by 0.
        val iconParams = RelativeLayout.LayoutParams(
            container.width / 6,
            container.height / 6
        )
        iconParams.apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            setMargins(0, 100, 0, 0)
        }
        icon.apply {
            layoutParams = iconParams
            setImageResource(R.drawable.ic_youtube)
        }
        container.addView(icon)
    }

    fun addAlien(context: Context, container: RelativeLayout) {
        alien = ImageView(context)
        // The square's side is two thirds of the container width, for example 720 px for a
        // container 1080 px wide.
        val alienParams = RelativeLayout.LayoutParams(
            (container.width / 1.5).toInt(),
            (container.width / 1.5).toInt()
        )
        alienParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        alien.apply {
            layoutParams = alienParams
            setImageResource(R.drawable.alienyoutube)
        }
        container.addView(alien)
    }

    // Bounces the icon vertically between just above the top and the middle of the container
    fun animateIcon(containerHeight: Float) {
        animator = ObjectAnimator.ofFloat(
            icon,
            View.TRANSLATION_Y,
            -containerHeight / 12,
            containerHeight / 2
        ).apply {
            // With REVERSE and 20 repeats the animation makes 21 one-second passes, so it ends at
            // the lower end value about 21 seconds after it starts.
            duration = 1000
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = 20
        }
        animator.start()
    }

    fun addAndAnimateViews(
        context: Context,
        binding: FragmentPerformanceBinding,
        containerHeight: Float
    ) {
        // The icon is added last, so it draws above the alien and the background.
        addBackground(context, binding.rlPerformance)
        addAlien(context, binding.rlPerformance)
        addIcon(context, binding.rlPerformance)
        animateIcon(containerHeight)
    }

    fun getAnimator(): Animator {
        return animator
    }

    fun removeViews(binding: FragmentPerformanceBinding) {
        animator.cancel()
        with(binding) {
            rlPerformance.removeView(background)
            rlPerformance.removeView(icon)
            rlPerformance.removeView(alien)
        }
    }
}
