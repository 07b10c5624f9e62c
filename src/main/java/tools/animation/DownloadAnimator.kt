/*
 * Builds the download animation: a full-size background, a large spaceship near the bottom, and an
 * alien near the top that tilts and drops over ten seconds. addAndAnimateViews adds the views in
 * stacking order, builds the two alien animators, puts them into the shared AnimatorSet and starts
 * it. The build steps must follow addAlien, because each animator targets whichever alien view the
 * field holds when it is built. Sizes and margins come from the container's laid-out width and
 * height. removeViews and cancelAnim both cancel the set; only removeViews also detaches the
 * views.
 */
package tools.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentPerformanceBinding

class DownloadAnimator(context: Context) {


    private var alienTiltAnimator: ObjectAnimator = ObjectAnimator()
    private var alienFallAnimator: ObjectAnimator = ObjectAnimator()
    /**
     * A single set kept for the instance's lifetime, so callers can cancel it after it starts.
     */
    val animatorSet: AnimatorSet = AnimatorSet()

    private var background: ImageView = ImageView(context)
    private var spaceship: ImageView = ImageView(context)
    private var alien: ImageView = ImageView(context)

    fun addBackground(context: Context, container: RelativeLayout) {
        background = ImageView(context)
        val layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        background.layoutParams = layoutParams
        background.scaleType = ImageView.ScaleType.CENTER_CROP
        background.setImageResource(R.drawable.backgrounddownload)
        container.addView(background)
    }

    fun addSpaceShip(context: Context, container: RelativeLayout) {
        spaceship = ImageView(context)
        // Two thirds of each side; a 1080x1920 container gives a 720x1280 spaceship.
        val layoutParams =
            RelativeLayout.LayoutParams(
                (container.width / 1.5).toInt(),
                (container.height / 1.5).toInt()
            )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // The bottom margin lifts the spaceship above the edge; 1920 / 15 = 128 px.
        layoutParams.setMargins(0, 0, 0, container.height / 15)
        spaceship.layoutParams = layoutParams
        spaceship.setImageResource(R.drawable.ufodownload)
        container.addView(spaceship)
    }

    fun addAlien(context: Context, container: RelativeLayout) {
        alien = ImageView(context)
        // The width is a quarter of the container and the height follows the image's aspect ratio;
        // 1080 wide gives 270 px.
        val layoutParams =
            RelativeLayout.LayoutParams(container.width / 4, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // With no vertical alignment rule, the alien sits at the top, pushed down by one third of
        // the height; 1920 gives a 640 px margin.
        layoutParams.setMargins(0, container.height / 3, 0, 0)
        alien.layoutParams = layoutParams
        alien.setImageResource(R.drawable.alien)
        container.addView(alien)
    }

    fun buildAlienTiltAnim() {
        // Rotates from upright to 90 degrees around the view's default center pivot.
        alienTiltAnimator = ObjectAnimator.ofFloat(alien, View.ROTATION, 0f, 90f)
        alienTiltAnimator.interpolator = DecelerateInterpolator()
        // Both alien animators last 10000 ms, so the tilt and the fall end together.
        alienTiltAnimator.duration = 10000
    }

    fun buildAlienFallAnim(height: Float) {
        // The drop distance is the given height divided by 2.5; 1920 gives 768 px. The decelerate
        // interpolator makes the fall fast at first and slow at the end.
        alienFallAnimator = ObjectAnimator.ofFloat(alien, View.TRANSLATION_Y, 0f, height / 2.5f)
        alienFallAnimator.interpolator = DecelerateInterpolator()
        alienFallAnimator.duration = 10000
    }

    fun populateAnimatorSet(): AnimatorSet {
        // Both animators start at the same moment.
        animatorSet.playTogether(alienTiltAnimator, alienFallAnimator)
        return animatorSet
    }


    fun addAndAnimateViews(
        context: Context,
        binding: FragmentPerformanceBinding,
        containerHeight: Float
    ) {
        addBackground(context, binding.rlPerformance)
        addAlien(context, binding.rlPerformance)
        addSpaceShip(context, binding.rlPerformance)
        buildAlienTiltAnim()
        buildAlienFallAnim(containerHeight)
        populateAnimatorSet().start()
    }

    fun removeViews(binding: FragmentPerformanceBinding) {
        // The set is cancelled before the views are detached, so nothing keeps animating views
        // that are gone.
        animatorSet.cancel()
        binding.rlPerformance.removeView(background)
        binding.rlPerformance.removeView(spaceship)
        binding.rlPerformance.removeView(alien)
    }

    /**
     * Stops the animation where it is and leaves the views in place, with the alien at whatever
     * tilt and drop it had reached.
     */
    fun cancelAnim() {
        animatorSet.cancel()
    }
}
