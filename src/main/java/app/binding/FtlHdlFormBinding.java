/*
 * Gives typed access to the 28 required children of a form layout built from two parallel groups
 * of fields, one named ftl and one named hdl or htl. Instances come only from bind, which takes an
 * already inflated root view. bind looks up each child by id through a chain of nested null
 * checks. It throws a NullPointerException naming the first id it cannot find. The private
 * constructor runs only after every lookup succeeds, so each public field holds a view even
 * without @NonNull annotations.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class FtlHdlFormBinding {
    /**
     * Found under R.id.etFtlDate, the first id bind checks. When this view is absent, it is the id
     * reported, whatever else is also missing.
     */
    public final RobotoRegularTextView ftlDateText;

    /**
     * Found under R.id.etFtlExpDate, second in the check order. The et prefix of its id does not
     * make it an edit field: the binding types it as a RobotoRegularTextView, so a view of another
     * class there throws ClassCastException in bind.
     */
    public final RobotoRegularTextView ftlExpDateText;

    /**
     * Found under R.id.etFtlNo. It is a ClearableEditText, paired by name with ftlNoLayout
     * (R.id.tilFtlNo), but bind checks the two separately and does not require one to sit inside
     * the other.
     */
    public final ClearableEditText ftlNoInput;

    /**
     * Found under R.id.etHDLExpDate, fourth in the order. Ids are Java fields matched exactly, so
     * an id spelled etHdlExpDate in the layout would be a different resource.
     */
    public final RobotoRegularTextView hdlExpDateText;

    /**
     * Found under R.id.etHTLDate. The field keeps the htl spelling of its id, while hdlExpDateText
     * uses hdl.
     */
    public final RobotoRegularTextView htlDateText;

    /**
     * Found under R.id.etHTlNo, a ClearableEditText. The id mixes upper and lower case (HTl) and
     * has to be matched exactly when the layout is edited.
     */
    public final ClearableEditText htlNoInput;

    /**
     * Found under R.id.hlFTLImageList. It is a separate RecyclerView from uploadedFtlImages, which
     * bind finds under rvUploadedFtlImages.
     */
    public final RecyclerView ftlImageList;

    /**
     * Found under R.id.hlHDLImageList, eighth in the check order.
     */
    public final RecyclerView hdlImageList;

    /**
     * Found under R.id.ibFtlAdd.
     */
    public final ImageButton ftlAddButton;

    /**
     * Found under R.id.ibHDlAdd and checked right after ftlAddButton.
     */
    public final ImageButton hdlAddButton;

    /**
     * Found under R.id.ivClearFtlDate and typed as a plain ImageView rather than a button.
     */
    public final ImageView ftlClearDateIcon;

    /**
     * Found under R.id.ivClearFtlExpDate.
     */
    public final ImageView ftlClearExpDateIcon;

    /**
     * Found under R.id.ivClearHDlExpDate. bind checks it before ivClearHdlDate because the lookups
     * follow a case-sensitive name order in which D sorts before d.
     */
    public final ImageView hdlClearExpDateIcon;

    /**
     * Found under R.id.ivClearHdlDate, the last of the four clear icons to be checked.
     */
    public final ImageView hdlClearDateIcon;

    /**
     * This field and the five LinearLayout fields below it come from ll-prefixed ids. They are
     * checked in the order llFTLAttach, llFTLSec, llHDLAttach, llHDLSec, llUploadedFtl,
     * llUploadedHDL.
     */
    public final LinearLayout ftlAttachLayout;

    /**
     * Found under R.id.llFTLSec.
     */
    public final LinearLayout ftlSectionLayout;

    /**
     * Found under R.id.llHDLAttach.
     */
    public final LinearLayout hdlAttachLayout;

    /**
     * Found under R.id.llHDLSec.
     */
    public final LinearLayout hdlSectionLayout;

    /**
     * Found under R.id.llUploadedFtl. It is distinct from uploadedFtlImages, which may sit inside
     * it, but bind does not check that nesting.
     */
    public final LinearLayout uploadedFtlLayout;

    /**
     * Found under R.id.llUploadedHDL.
     */
    public final LinearLayout uploadedHdlLayout;

    /**
     * Found under R.id.rvUploadedFtlImages.
     */
    public final RecyclerView uploadedFtlImages;

    /**
     * Found under R.id.rvUploadedHDLImages, the last RecyclerView to be checked.
     */
    public final RecyclerView uploadedHdlImages;

    /**
     * This field and the five TextInputLayout fields below it come from til-prefixed ids, the last
     * six checked. They run from tilFtlDate through tilFtlExpDate, tilFtlNo, tilHDLExpDate and
     * tilHTLDate to tilHTlNo.
     */
    public final TextInputLayout ftlDateLayout;

    public final TextInputLayout ftlExpDateLayout;

    public final TextInputLayout ftlNoLayout;

    /**
     * Found under R.id.tilHDLExpDate.
     */
    public final TextInputLayout hdlExpDateLayout;

    /**
     * Found under R.id.tilHTLDate.
     */
    public final TextInputLayout htlDateLayout;

    /**
     * Found under R.id.tilHTlNo, the final lookup. Reaching it means all 27 earlier views were
     * present.
     */
    public final TextInputLayout htlNoLayout;

    /**
     * The view passed to bind, cast to LinearLayout. It is the one field not found by id.
     */
    private final LinearLayout rootView;

    /**
     * Private and called only from bind after all 28 lookups succeed, so a caller can never get an
     * instance with a null view.
     */
    private FtlHdlFormBinding(LinearLayout rootView, RobotoRegularTextView ftlDateText, RobotoRegularTextView ftlExpDateText, ClearableEditText ftlNoInput, RobotoRegularTextView hdlExpDateText, RobotoRegularTextView htlDateText, ClearableEditText htlNoInput, RecyclerView ftlImageList, RecyclerView hdlImageList, ImageButton ftlAddButton, ImageButton hdlAddButton, ImageView ftlClearDateIcon, ImageView ftlClearExpDateIcon, ImageView hdlClearExpDateIcon, ImageView hdlClearDateIcon, LinearLayout ftlAttachLayout, LinearLayout ftlSectionLayout, LinearLayout hdlAttachLayout, LinearLayout hdlSectionLayout, LinearLayout uploadedFtlLayout, LinearLayout uploadedHdlLayout, RecyclerView uploadedFtlImages, RecyclerView uploadedHdlImages, TextInputLayout ftlDateLayout, TextInputLayout ftlExpDateLayout, TextInputLayout ftlNoLayout, TextInputLayout hdlExpDateLayout, TextInputLayout htlDateLayout, TextInputLayout htlNoLayout) {
        this.rootView = rootView;
        this.ftlDateText = ftlDateText;
        this.ftlExpDateText = ftlExpDateText;
        this.ftlNoInput = ftlNoInput;
        this.hdlExpDateText = hdlExpDateText;
        this.htlDateText = htlDateText;
        this.htlNoInput = htlNoInput;
        this.ftlImageList = ftlImageList;
        this.hdlImageList = hdlImageList;
        this.ftlAddButton = ftlAddButton;
        this.hdlAddButton = hdlAddButton;
        this.ftlClearDateIcon = ftlClearDateIcon;
        this.ftlClearExpDateIcon = ftlClearExpDateIcon;
        this.hdlClearExpDateIcon = hdlClearExpDateIcon;
        this.hdlClearDateIcon = hdlClearDateIcon;
        this.ftlAttachLayout = ftlAttachLayout;
        this.ftlSectionLayout = ftlSectionLayout;
        this.hdlAttachLayout = hdlAttachLayout;
        this.hdlSectionLayout = hdlSectionLayout;
        this.uploadedFtlLayout = uploadedFtlLayout;
        this.uploadedHdlLayout = uploadedHdlLayout;
        this.uploadedFtlImages = uploadedFtlImages;
        this.uploadedHdlImages = uploadedHdlImages;
        this.ftlDateLayout = ftlDateLayout;
        this.ftlExpDateLayout = ftlExpDateLayout;
        this.ftlNoLayout = ftlNoLayout;
        this.hdlExpDateLayout = hdlExpDateLayout;
        this.htlDateLayout = htlDateLayout;
        this.htlNoLayout = htlNoLayout;
    }

    /**
     * Each step assigns i before its lookup and nests the next step inside the non-null branch, so
     * a return can happen only in the innermost branch. Any null makes control fall out of every
     * enclosing if to the throw, with i still holding the id that failed. For example, if
     * etFtlExpDate is absent, i is left at that id and etFtlNo and all later ids are never looked
     * up.
     */
    public static FtlHdlFormBinding bind(View rootView) {
        int i = R.id.etFtlDate;
        RobotoRegularTextView ftlDateText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, i);
        if (ftlDateText != null) {
            i = R.id.etFtlExpDate;
            RobotoRegularTextView ftlExpDateText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, i);
            if (ftlExpDateText != null) {
                i = R.id.etFtlNo;
                ClearableEditText ftlNoInput = (ClearableEditText) ViewBindings.findChildViewById(rootView, i);
                if (ftlNoInput != null) {
                    i = R.id.etHDLExpDate;
                    RobotoRegularTextView hdlExpDateText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, i);
                    if (hdlExpDateText != null) {
                        i = R.id.etHTLDate;
                        RobotoRegularTextView htlDateText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, i);
                        if (htlDateText != null) {
                            i = R.id.etHTlNo;
                            ClearableEditText htlNoInput = (ClearableEditText) ViewBindings.findChildViewById(rootView, i);
                            if (htlNoInput != null) {
                                i = R.id.hlFTLImageList;
                                RecyclerView ftlImageList = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                                if (ftlImageList != null) {
                                    i = R.id.hlHDLImageList;
                                    RecyclerView hdlImageList = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                                    if (hdlImageList != null) {
                                        i = R.id.ibFtlAdd;
                                        ImageButton ftlAddButton = (ImageButton) ViewBindings.findChildViewById(rootView, i);
                                        if (ftlAddButton != null) {
                                            i = R.id.ibHDlAdd;
                                            ImageButton hdlAddButton = (ImageButton) ViewBindings.findChildViewById(rootView, i);
                                            if (hdlAddButton != null) {
                                                i = R.id.ivClearFtlDate;
                                                ImageView ftlClearDateIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                if (ftlClearDateIcon != null) {
                                                    i = R.id.ivClearFtlExpDate;
                                                    ImageView ftlClearExpDateIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                    if (ftlClearExpDateIcon != null) {
                                                        i = R.id.ivClearHDlExpDate;
                                                        ImageView hdlClearExpDateIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                        if (hdlClearExpDateIcon != null) {
                                                            i = R.id.ivClearHdlDate;
                                                            ImageView hdlClearDateIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                            if (hdlClearDateIcon != null) {
                                                                i = R.id.llFTLAttach;
                                                                LinearLayout ftlAttachLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                if (ftlAttachLayout != null) {
                                                                    i = R.id.llFTLSec;
                                                                    LinearLayout ftlSectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                    if (ftlSectionLayout != null) {
                                                                        i = R.id.llHDLAttach;
                                                                        LinearLayout hdlAttachLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                        if (hdlAttachLayout != null) {
                                                                            i = R.id.llHDLSec;
                                                                            LinearLayout hdlSectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                            if (hdlSectionLayout != null) {
                                                                                i = R.id.llUploadedFtl;
                                                                                LinearLayout uploadedFtlLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                if (uploadedFtlLayout != null) {
                                                                                    i = R.id.llUploadedHDL;
                                                                                    LinearLayout uploadedHdlLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (uploadedHdlLayout != null) {
                                                                                        i = R.id.rvUploadedFtlImages;
                                                                                        RecyclerView uploadedFtlImages = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                                                                                        if (uploadedFtlImages != null) {
                                                                                            i = R.id.rvUploadedHDLImages;
                                                                                            RecyclerView uploadedHdlImages = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (uploadedHdlImages != null) {
                                                                                                i = R.id.tilFtlDate;
                                                                                                TextInputLayout ftlDateLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                if (ftlDateLayout != null) {
                                                                                                    i = R.id.tilFtlExpDate;
                                                                                                    TextInputLayout ftlExpDateLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (ftlExpDateLayout != null) {
                                                                                                        i = R.id.tilFtlNo;
                                                                                                        TextInputLayout ftlNoLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                        if (ftlNoLayout != null) {
                                                                                                            i = R.id.tilHDLExpDate;
                                                                                                            TextInputLayout hdlExpDateLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                            if (hdlExpDateLayout != null) {
                                                                                                                i = R.id.tilHTLDate;
                                                                                                                TextInputLayout htlDateLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                if (htlDateLayout != null) {
                                                                                                                    i = R.id.tilHTlNo;
                                                                                                                    TextInputLayout htlNoLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                    if (htlNoLayout != null) {
                                                                                                                        // Reached only when all 28 lookups returned views.
                                                                                                                        // The cast to LinearLayout throws ClassCastException
                                                                                                                        // if rootView is any other type.
                                                                                                                        return new FtlHdlFormBinding((LinearLayout) rootView, ftlDateText, ftlExpDateText, ftlNoInput, hdlExpDateText, htlDateText, htlNoInput, ftlImageList, hdlImageList, ftlAddButton, hdlAddButton, ftlClearDateIcon, ftlClearExpDateIcon, hdlClearExpDateIcon, hdlClearDateIcon, ftlAttachLayout, ftlSectionLayout, hdlAttachLayout, hdlSectionLayout, uploadedFtlLayout, uploadedHdlLayout, uploadedFtlImages, uploadedHdlImages, ftlDateLayout, ftlExpDateLayout, ftlNoLayout, hdlExpDateLayout, htlDateLayout, htlNoLayout);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the first id whose lookup returned null. getResourceName renders it as
        // package:id/name, e.g. a message ending in id/tilHTlNo when only the last check fails.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
