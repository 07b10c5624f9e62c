/*
 * Builds and runs the browsing animation inside the performance screen's RelativeLayout: a
 * full-size background, a centered alien, and a magnifier that loops along a nearly circular path.
 * addAndAnimateViews adds the views in stacking order, with the background at the bottom and the
 * magnifier on top, then starts the endless loop. The alien and magnifier are sized from the
 * container's current width and height, so they come out zero-sized if added before layout.
 * removeViews cancels the animator and detaches the views this instance created.
 */
package tools.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Path
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentPerformanceBinding

class BrowsingAnimator(context: Context) {

    /**
     * Starts as an empty animator, so removeViews can call cancel before animateMagnifier has run.
     */
    var animator: Animator = ObjectAnimator()
        private set
    /**
     * Placeholder views keep the fields non-null; each add method replaces them with the views it
     * puts in the container.
     */
    private var background: ImageView = ImageView(context)
    private var magnifier: ImageView = ImageView(context)
    private var alien: ImageView = ImageView(context)

    fun addBackground(context: Context, container: RelativeLayout) {
        background = ImageView(context)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        background.layoutParams = layoutParams
        background.scaleType = ImageView.ScaleType.CENTER_CROP
        background.setImageResource(R.drawable.backgroundresults)
        container.addView(background)
    }

    fun addMagnifier(context: Context, container: RelativeLayout) {
        magnifier = ImageView(context)
        // One seventh of each side; a 1080x1920 container gives a 154x274 magnifier.
        val layoutParams = RelativeLayout.LayoutParams(container.width / 7, container.height / 7)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        magnifier.layoutParams = layoutParams
        magnifier.setImageResource(R.drawable.magnifier)
        container.addView(magnifier)
    }

    fun addAlien(context: Context, container: RelativeLayout) {
        alien = ImageView(context)
        // Uses the width for both sides, so the alien is square; 1080 wide gives 540x540.
        val layoutParams = RelativeLayout.LayoutParams(container.width / 2, container.width / 2)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        alien.layoutParams = layoutParams
        alien.setImageResource(R.drawable.alienbrowsing)
        container.addView(alien)
    }

    fun animateMagnifier() {
        val path = Path()
        // The oval spans 100..850 across and 600..1300 down in fixed pixels. It is not scaled to
        // the container. The arc starts at the oval's leftmost point and sweeps 359 degrees.
        path.arcTo(100f, 600f, 850f, 1300f, -180f, 359f, true)
        // Animating X and Y together along the path sets absolute positions in the parent,
        // overriding where CENTER_IN_PARENT placed the magnifier.
        animator = ObjectAnimator.ofFloat(magnifier, View.X, View.Y, path)
        animator.duration = 2000
        (animator as ObjectAnimator).repeatMode = ObjectAnimator.RESTART
        (animator as ObjectAnimator).repeatCount = ObjectAnimator.INFINITE
        // The animation repeats forever, so it only stops when removeViews cancels it.
        animator.start()
    }

    fun addAndAnimateViews(context: Context, binding: FragmentPerformanceBinding, containerHeight: Float) {
        addBackground(context, binding.rlPerformance)
        addAlien(context, binding.rlPerformance)
        addMagnifier(context, binding.rlPerformance)
        animateMagnifier()
    }

    fun removeViews(binding: FragmentPerformanceBinding) {
        // Cancels first so the animator stops moving the magnifier before the views are detached.
        animator.cancel()
        binding.rlPerformance.removeView(background)
        binding.rlPerformance.removeView(magnifier)
        binding.rlPerformance.removeView(alien)
    }

}
