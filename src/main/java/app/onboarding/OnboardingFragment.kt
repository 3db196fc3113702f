/*
 * Shows one onboarding slide, made of a banner image loaded from a URL and an optional formatted
 * description under it. The four-argument constructor packs the slide's values into the arguments
 * bundle. The private getters read them back from that bundle on each access, so they work only on
 * an instance that has the bundle. onViewCreated binds the views and shows or hides the
 * description. It then starts the Picasso load, whose callback hides the progress bar, and sizes
 * the banner from the stored width and height.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.binding.requireView
import app.util.AppUtils
import app.util.DrawableFactory
import com.ralrerix.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class OnboardingFragment() : Fragment() {

    // The page's slide travels in the arguments, so a page the system re-creates shows it again.
    constructor(resUrl: String, resDesc: String, bannerWidth: Int, bannerHeight: Int) : this() {
        arguments = Bundle().apply {
            putString("resUrl", resUrl)
            putString("resDesc", resDesc)
            putInt("bannerWidth", bannerWidth)
            putInt("bannerHeight", bannerHeight)
        }
    }

    /**
     * The !! makes a missing URL or description throw, so pages must be built with the
     * four-argument constructor.
     */
    private val resUrl: String get() = requireArguments().getString("resUrl")!!
    private val resDesc: String get() = requireArguments().getString("resDesc")!!
    /**
     * getInt yields 0 for an absent key, which would give the banner zero size.
     */
    private val bannerWidth: Int get() = requireArguments().getInt("bannerWidth")
    private val bannerHeight: Int get() = requireArguments().getInt("bannerHeight")

    private lateinit var bannerView: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var descriptionView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the inflated layout is left as it is, with no views bound and no image
        // requested.
        context?: return

        progressBar = view.requireView(R.id.progressBar)
        descriptionView = view.requireView(R.id.tvDescription)
        bannerView = view.requireView(R.id.ivBanner)

        // A missing or empty description hides the text view entirely, so it takes no room under
        // the banner.
        if(AppUtils.hasValue(resDesc)){
            descriptionView.visibility = View.VISIBLE
            descriptionView.text =  AppUtils.toSpannedWithHandler(resDesc)
        }else {
            descriptionView.visibility = View.GONE
        }

        // Once the banner loads, the progress bar is hidden and the description stays with it. A
        // failed load hides both.
        Picasso.get().load(resUrl)
            .placeholder(DrawableFactory.createRectDrawable())
            .into(bannerView, object : Callback{
                override fun onSuccess() {
                    progressBar.visibility = View.GONE
                }
                override fun onError(e: Exception) {
                    progressBar.visibility = View.GONE
                    descriptionView.visibility = View.GONE
                }
            })

        // The width and height are applied as FrameLayout parameters, so the banner's parent has
        // to be a FrameLayout.
        bannerView.layoutParams = FrameLayout.LayoutParams(bannerWidth, bannerHeight)
    }
}
