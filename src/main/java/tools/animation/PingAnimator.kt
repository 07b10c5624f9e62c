/*
 * Builds the ping animation: a background twice the container's width scrolls left over five
 * seconds while a centered alien bobs up and down. addAndAnimateViews passes the same container
 * width to the background's margin and to its scroll distance. The scroll ends with the
 * background's right half filling the container. The background is added before the alien so the
 * alien draws on top. The animators must be built after the views are added, because each one
 * targets the view its field holds at build time. removeViews cancels the shared set and detaches
 * both views; cancelAnim only cancels.
 */
package tools.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentPerformanceBinding

class PingAnimator(context: Context) {

    private var alienAnimator: ObjectAnimator =
        ObjectAnimator()
    private var backgroundAnimator: ObjectAnimator =
        ObjectAnimator()
    /**
     * A single set kept for the instance, so cancelAnim and removeViews can stop what
     * addAndAnimateViews started.
     */
    val animatorSet: AnimatorSet = AnimatorSet()

    private var background: ImageView = ImageView(context)
    private var alien: ImageView = ImageView(context)

    fun populateAnimatorSet(): AnimatorSet {
        animatorSet.playTogether(backgroundAnimator, alienAnimator)
        return animatorSet
    }

    fun addBackground(
        context: Context,
        relativeLayout: RelativeLayout,
        width: Int
    ) {
        background = ImageView(context)
        val layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        // The negative right margin stretches the MATCH_PARENT background one extra width past the
        // right edge. A 1080 px container gets a 2160 px background.
        layoutParams.setMargins(0, 0, -width, 0)
        background.layoutParams = layoutParams
        background.scaleType = ImageView.ScaleType.CENTER_CROP
        background.setImageResource(R.drawable.backgroundresults)
        relativeLayout.addView(background)
    }

    fun addAlien(context: Context, relativeLayout: RelativeLayout) {
        alien = ImageView(context)
        val layoutParams =
            RelativeLayout.LayoutParams(
                (relativeLayout.width / 3.5).toInt(),
                (relativeLayout.height / 3.5).toInt()
            )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        alien.layoutParams = layoutParams
        alien.setImageResource(R.drawable.alienstanding)
        relativeLayout.addView(alien)
    }

    fun buildBackgroundAnim(width: Float) {
        backgroundAnimator =
            ObjectAnimator.ofFloat(background, View.TRANSLATION_X, 0f, -width)
        // Moving left by one width shows the background's right half. The default interpolator
        // eases the scroll in and out over 5000 ms.
        backgroundAnimator.duration = 5000
    }

    fun buildAlienAnim(containerWidth: Float) {
        // Bounces between containerWidth/3.5 and -containerWidth/2. With 1080 that is about
        // 309 px below to 540 px above.
        alienAnimator = ObjectAnimator.ofFloat(
            alien,
            View.TRANSLATION_Y,
            containerWidth / 3.5f,
            -containerWidth / 2
        )
        alienAnimator.duration = 1000
        // Reverse mode with 3 repeats gives four 1000 ms passes: up, down, up, down. The alien
        // ends back at its starting offset after 4000 ms, one second before the background stops.
        alienAnimator.repeatMode = ObjectAnimator.REVERSE
        alienAnimator.repeatCount = 3
    }

    fun addAndAnimateViews(
        context: Context,
        binding: FragmentPerformanceBinding,
        containerWidth: Float
    ) {
        // The width is truncated to whole pixels for the margin, while the scroll uses the float
        // value.
        addBackground(context, binding.rlPerformance, containerWidth.toInt())
        addAlien(context, binding.rlPerformance)
        buildBackgroundAnim(containerWidth)
        buildAlienAnim(containerWidth)
        populateAnimatorSet().start()
    }

    fun removeViews(binding: FragmentPerformanceBinding) {
        // Cancels the animations before detaching the views they target.
        animatorSet.cancel()
        binding.rlPerformance.removeView(alien)
        binding.rlPerformance.removeView(background)
    }

    /**
     * Stops both animations in place without removing the views.
     */
    fun cancelAnim() {
        animatorSet.cancel()
    }
}
