/*
 * Connects the result screen's layout to a ResultFragment presenter. The public constructor
 * collects 83 view slots from the inflated tree and passes them to the superclass's view fields.
 * It then creates three click callbacks with source ids 1 to 3. A long of dirty flags, guarded by
 * synchronizing on the instance, tracks pending work: invalidateAll marks 0x2, setPresenter marks
 * 0x1, and executeBindings reads and clears both in one step. Listeners are attached to three
 * image views only on a pass where 0x2 is set, and each click looks the presenter up fresh, so
 * replacing the presenter later needs no re-attaching.
 */
package com.sellemex.netcheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellemex.netcheck.R;

/**
 * Implements the callback Listener so each of its three OnClickListener objects routes clicks back
 * into _internalCallbackOnClick with its own source id.
 */
public class FragmentResultBindingImpl extends FragmentResultBinding implements com.sellemex.netcheck.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because this layout pulls in no included layouts; it is still passed to
     * mapBindings together with the ID table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource ID to its slot in the array that mapBindings fills. Slots 4 to 82
     * come from this table; slots 0 to 3 are absent here and are found through the views' binding
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must match the index the constructor reads for that view; tvPageName,
        // for example, lands in slot 4, which the constructor casts to a TextView.
        sViewsWithIds.put(R.id.tvPageName, 4);
        sViewsWithIds.put(R.id.tvYourResults, 5);
        sViewsWithIds.put(R.id.tvConnectedTo, 6);
        sViewsWithIds.put(R.id.tvConnection, 7);
        sViewsWithIds.put(R.id.rlUpload, 8);
        sViewsWithIds.put(R.id.ivBlockUpload, 9);
        sViewsWithIds.put(R.id.ivEmoticonUpload, 10);
        sViewsWithIds.put(R.id.tvUpload, 11);
        sViewsWithIds.put(R.id.tvUnitUpload, 12);
        sViewsWithIds.put(R.id.tvTitleUpload, 13);
        sViewsWithIds.put(R.id.rlDownload, 14);
        sViewsWithIds.put(R.id.ivBlockDownload, 15);
        sViewsWithIds.put(R.id.ivEmoticonDownload, 16);
        sViewsWithIds.put(R.id.tvDownload, 17);
        sViewsWithIds.put(R.id.tvUnitDownload, 18);
        sViewsWithIds.put(R.id.tvTitleDownload, 19);
        sViewsWithIds.put(R.id.rlPing, 20);
        sViewsWithIds.put(R.id.ivBlockPing, 21);
        sViewsWithIds.put(R.id.ivEmoticonPing, 22);
        sViewsWithIds.put(R.id.tvPing, 23);
        sViewsWithIds.put(R.id.tvUnitPing, 24);
        sViewsWithIds.put(R.id.tvTitlePing, 25);
        sViewsWithIds.put(R.id.rlBrowsing, 26);
        sViewsWithIds.put(R.id.ivBlockBrowsing, 27);
        sViewsWithIds.put(R.id.ivIconBrowsing, 28);
        sViewsWithIds.put(R.id.ivEmoticonBrowsing, 29);
        sViewsWithIds.put(R.id.tvLatency, 30);
        sViewsWithIds.put(R.id.tvUnitLatency, 31);
        sViewsWithIds.put(R.id.tvTitleLatency, 32);
        sViewsWithIds.put(R.id.tvRatio, 33);
        sViewsWithIds.put(R.id.tvUnitRatio, 34);
        sViewsWithIds.put(R.id.tvTitleRatio, 35);
        sViewsWithIds.put(R.id.tvLoadTime, 36);
        sViewsWithIds.put(R.id.tvUnitLoadTime, 37);
        sViewsWithIds.put(R.id.tvTitleLoadTime, 38);
        sViewsWithIds.put(R.id.rlYoutube, 39);
        sViewsWithIds.put(R.id.ivBlockYoutube, 40);
        sViewsWithIds.put(R.id.ivIconYoutube, 41);
        sViewsWithIds.put(R.id.ivEmoticonYoutube, 42);
        sViewsWithIds.put(R.id.tvLagCount, 43);
        sViewsWithIds.put(R.id.tvUnitLagCount, 44);
        sViewsWithIds.put(R.id.tvTitleLagCount, 45);
        sViewsWithIds.put(R.id.tvVideoQuality, 46);
        sViewsWithIds.put(R.id.tvUnitVideoQuality, 47);
        sViewsWithIds.put(R.id.tvTitleVideoQuality, 48);
        sViewsWithIds.put(R.id.tvAccessTime, 49);
        sViewsWithIds.put(R.id.tvUnitAccessTime, 50);
        sViewsWithIds.put(R.id.tvTitleAccessTime, 51);
        sViewsWithIds.put(R.id.tvAppPerformance, 52);
        sViewsWithIds.put(R.id.rlTikTok, 53);
        sViewsWithIds.put(R.id.ivTiktok, 54);
        sViewsWithIds.put(R.id.tvTiktok, 55);
        sViewsWithIds.put(R.id.tvStatusTiktok, 56);
        sViewsWithIds.put(R.id.ivEmoticonTiktok, 57);
        sViewsWithIds.put(R.id.rlWhatsapp, 58);
        sViewsWithIds.put(R.id.ivWhatsapp, 59);
        sViewsWithIds.put(R.id.tvWhatsapp, 60);
        sViewsWithIds.put(R.id.tvStatusWhatsapp, 61);
        sViewsWithIds.put(R.id.ivEmoticonWhatsapp, 62);
        sViewsWithIds.put(R.id.rlFacebook, 63);
        sViewsWithIds.put(R.id.ivFacebook, 64);
        sViewsWithIds.put(R.id.tvFacebook, 65);
        sViewsWithIds.put(R.id.tvStatusFacebook, 66);
        sViewsWithIds.put(R.id.ivEmoticonFacebook, 67);
        sViewsWithIds.put(R.id.rlChrome, 68);
        sViewsWithIds.put(R.id.ivChrome, 69);
        sViewsWithIds.put(R.id.tvChrome, 70);
        sViewsWithIds.put(R.id.tvStatusChrome, 71);
        sViewsWithIds.put(R.id.ivEmoticonChrome, 72);
        sViewsWithIds.put(R.id.rlYouTube, 73);
        sViewsWithIds.put(R.id.ivYouTube, 74);
        sViewsWithIds.put(R.id.tvYouTube, 75);
        sViewsWithIds.put(R.id.tvStatusYouTube, 76);
        sViewsWithIds.put(R.id.ivEmoticonYouTube, 77);
        sViewsWithIds.put(R.id.tvDataUsageHeader, 78);
        sViewsWithIds.put(R.id.rlDataUsage, 79);
        sViewsWithIds.put(R.id.ivDataUsage, 80);
        sViewsWithIds.put(R.id.tvDataUsageTitle, 81);
        // The highest slot used is 82, which is why the public constructor asks mapBindings for 83
        // slots.
        sViewsWithIds.put(R.id.tvDataUsageValue, 82);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback43;
    /**
     * mCallback43, mCallback44 and mCallback45 are built once in the constructor with source ids
     * 1, 2 and 3, and that id picks the branch taken in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback44;
    private final android.view.View.OnClickListener mCallback45;

    /**
     * Public entry point: gathers the root's views into an 83-slot array with mapBindings, then
     * hands that array to the private constructor.
     */
    public FragmentResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 83, sIncludes, sViewsWithIds));
    }
    private FragmentResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, so no observable objects are registered.
        // Each cast must match the view type at that slot in the layout, or construction fails
        // with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[69]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[72]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[68]
            , (android.widget.RelativeLayout) bindings[79]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[63]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[58]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[82]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[5]
            );
        // Resets to null the tags of the tag-located views and the root once mapBindings has
        // collected them.
        this.ivBackButton.setTag(null);
        this.ivRepeatTest.setTag(null);
        this.ivShare.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mCallback43 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 1);
        mCallback44 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 2);
        mCallback45 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 3);
        // Runs after the three callbacks exist, so the first executeBindings pass it schedules has
        // real listeners to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 presenter flag is dropped; this loses
                // nothing, because executeBindings acts only on 0x2.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the all-ones starting value of
            // mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the same id that setPresenter reports through notifyPropertyChanged. Any other
        // id changes nothing and returns false, so the caller knows the variable does not belong
        // to this layout.
        if (2 == variableId) {
            // A value that is not a ResultFragment throws ClassCastException; null is accepted and
            // makes every click a no-op.
            setPresenter((fragments.bottommenu.ResultFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable fragments.bottommenu.ResultFragment Presenter) {
        // The next click uses the new presenter even before any rebind runs, because the click
        // handler reads this field directly.
        this.mPresenter = Presenter;
        synchronized(this) {
            // OR keeps the 0x2 listener flag set if that flag is still pending.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of property 2 that the presenter changed.
        notifyPropertyChanged(2);
        // A pass triggered only by this 0x1 flag changes no views; the rebind mainly clears the
        // flag.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside one lock means a setPresenter or invalidateAll that
        // arrives during this pass sets fresh bits. Those bits cause another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fragments.bottommenu.ResultFragment Presenter = mPresenter;
        // Only a pass that follows invalidateAll attaches the listeners. Because the listeners
        // read the presenter at click time, they never need re-attaching when it changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivBackButton.setOnClickListener(mCallback43);
            this.ivRepeatTest.setOnClickListener(mCallback44);
            this.ivShare.setOnClickListener(mCallback45);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Presenter
        fragments.bottommenu.ResultFragment Presenter = mPresenter;
        // Presenter != null
        boolean PresenterJavaLangObjectNull = false;

        // The presenter is read once into a local, so a concurrent setPresenter(null) cannot land
        // between this check and the call.
        PresenterJavaLangObjectNull = (Presenter) != (null);
        // With no presenter set, a click does nothing.
        if (PresenterJavaLangObjectNull) {
            // 1: back button, 2: repeat test, 3: share
            switch (sourceId) {
                // These cases match the ids given to the three callbacks; an id outside 1 to 3
                // falls through with no effect.
                case 1:
                    Presenter.backButton();
                    break;
                case 2:
                    Presenter.restartTest();
                    break;
                case 3:
                    Presenter.shareResults();
                    break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
