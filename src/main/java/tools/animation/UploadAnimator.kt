/*
 * Builds the upload animation: two identical backgrounds slide downward in lockstep so the scenery
 * streams past a centered spaceship. The new copy starts one container height above and slides to
 * rest while the old copy slides one height down. Both use linear timing and restart together, so
 * the view at the end of each pass matches its start. addAndAnimateViews adds the old background,
 * then the new one, then the spaceship so the spaceship draws on top. It builds both animators
 * with the same height and starts them through the shared AnimatorSet.
 */
package tools.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentPerformanceBinding

class UploadAnimator(context: Context) {


    private var newImageAnimator: ObjectAnimator = ObjectAnimator()
    private var oldImageAnimator: ObjectAnimator = ObjectAnimator()
    /**
     * A single set kept for the instance, so removeViews and cancelAnim can stop the animation
     * that addAndAnimateViews started.
     */
    val animatorSet: AnimatorSet = AnimatorSet()

    private var oldBackground: ImageView = ImageView(context)
    private var newBackground: ImageView = ImageView(context)
    private var spaceship: ImageView = ImageView(context)

    fun populateAnimatorSet(): AnimatorSet {
        animatorSet.playTogether(oldImageAnimator, newImageAnimator)
        return animatorSet
    }

    fun buildOldBackgroundAnim(height: Float) {
        // Moves the old copy from its resting place down by one full height; 1920 gives 0 to 1920
        // px.
        oldImageAnimator = ObjectAnimator.ofFloat(oldBackground, View.TRANSLATION_Y, 0f, height)
        oldImageAnimator.duration = 1000
        // 10 repeats with the default restart mode give 11 one-second passes. Each pass snaps the
        // view back to its start.
        oldImageAnimator.repeatCount = 10
        // Linear timing keeps both copies at the same constant speed, so they stay exactly one
        // height apart throughout.
        oldImageAnimator.interpolator = LinearInterpolator()
    }

    fun buildNewBackgroundAnim(height: Float) {
        // Starts one height above rest and ends at rest, arriving as the old copy leaves; 1920
        // gives -1920 to 0 px.
        newImageAnimator =
            ObjectAnimator.ofFloat(newBackground, View.TRANSLATION_Y, -height, 0f)
        newImageAnimator.duration = 1000
        newImageAnimator.repeatCount = 10
        newImageAnimator.interpolator = LinearInterpolator()
    }

    fun addSpaceShip(context: Context, container: RelativeLayout) {
        spaceship = ImageView(context)
        val layoutParams: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                (container.width / 2.5).toInt(),
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        spaceship.layoutParams = layoutParams
        spaceship.setImageResource(R.drawable.ufoupload)
        container.addView(spaceship)
    }

    fun addBackgroundParams(view: ImageView, height: Float) {
        val layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Half the height, truncated; 1920 gives 960.
        val backgroundMargin: Int = (height / 2).toInt()
        // The negative margins enlarge the MATCH_PARENT view past the container: 10 px past each
        // side, and 960 px above the top for a height of 1920.
        layoutParams.setMargins(-10, -backgroundMargin, -10, 0)
        view.layoutParams = layoutParams
        view.setImageResource(R.drawable.backgroundupload)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun addNewBackground(context: Context, container: RelativeLayout, height: Float) {
        newBackground = ImageView(context)
        // Both copies get identical parameters and the same image, so they line up when their
        // offsets match.
        addBackgroundParams(newBackground, height)
        container.addView(newBackground)
    }

    fun addOldBackground(context: Context, container: RelativeLayout, height: Float) {
        oldBackground = ImageView(context)
        addBackgroundParams(oldBackground, height)
        container.addView(oldBackground)
    }

    fun addAndAnimateViews(
        context: Context,
        binding: FragmentPerformanceBinding,
        containerHeight: Float
    ) {

        // The old background is added first, so the new one draws above it and the spaceship draws
        // above both.
        addOldBackground(context, binding.rlPerformance, containerHeight)
        addNewBackground(context, binding.rlPerformance, containerHeight)
        addSpaceShip(context, binding.rlPerformance)
        buildOldBackgroundAnim(containerHeight)
        buildNewBackgroundAnim(containerHeight)
        populateAnimatorSet().start()
    }

    fun removeViews(binding: FragmentPerformanceBinding) {
        // Stops both background animators before their views are detached.
        animatorSet.cancel()
        binding.rlPerformance.removeView(spaceship)
        binding.rlPerformance.removeView(oldBackground)
        binding.rlPerformance.removeView(newBackground)
    }

    /**
     * Stops the scrolling in place and leaves all three views attached.
     */
    fun cancelAnim() {
        animatorSet.cancel()
    }
}
