/*
 * Wraps a form layout whose root is a LinearLayout and holds typed references to its date and
 * number entries, image lists, add buttons, clear icons, section containers, paired radio buttons
 * and their groups, input wrappers and a set of text views. A caller inflates the layout first and
 * passes the root to bind. bind looks up every required child id in a fixed order, casts each
 * result to its declared type, and hands all of them to the private constructor, which stores them
 * in public final fields. If an id is absent, bind stops at the first one and throws a
 * NullPointerException naming that resource, so a returned binding never holds a null view. The
 * class does no inflation and sets no listeners, adapters or text; callers configure the views
 * after bind returns.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Instances come only from bind, because the constructor is private. Every public field therefore
 * refers to a view that bind found and checked for null. The references are final, but the views
 * they point to stay mutable.
 */
public final class DocumentFormBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout. That cast throws ClassCastException if
   * the layout root is any other type, so the layout's root element has to remain a LinearLayout
   * or a subclass of it.
   */
  private final LinearLayout rootView;

  /**
   * Bound from the id etFLDate, not flDate. Like the other date entries it is typed
   * RobotoRegularTextView, so the widget for that id in the layout must be that class or a
   * subclass, or the cast in bind fails.
   */
  public final RobotoRegularTextView flDate;

  /**
   * Bound from etFLExpDate; when renaming, search the layout for the et-prefixed id, not this
   * field name.
   */
  public final RobotoRegularTextView flExpDate;

  /**
   * Bound from etFLNo. The number entries use ClearableEditText while the date entries use the
   * text view type, so a number widget and a date widget cannot be swapped in the layout without
   * changing these field types.
   */
  public final ClearableEditText flNo;

  /**
   * Bound from etGST; the field name and the id differ, unlike most fields further down.
   */
  public final ClearableEditText gstNo;

  /**
   * Bound from etGSTDate.
   */
  public final RobotoRegularTextView gstDate;

  /**
   * Bound from etHLDate.
   */
  public final RobotoRegularTextView hlDate;

  /**
   * Bound from etHLExpDate.
   */
  public final RobotoRegularTextView hlExpDate;

  /**
   * Bound from etHLNo, a ClearableEditText like flNo and tlNo.
   */
  public final ClearableEditText hlNo;

  /**
   * Bound from etTLDate.
   */
  public final RobotoRegularTextView tlDate;

  /**
   * Bound from etTLExpDate.
   */
  public final RobotoRegularTextView tlExpDate;

  /**
   * Bound from etTLNo; this is the last of the et-prefixed lookups in bind.
   */
  public final ClearableEditText tlNo;

  /**
   * The lists from here to hlTLImageList carry the hl prefix in both field name and id, even the
   * FL, GST, OtherDoc and TL ones, and each id equals its field name. This class attaches neither
   * a layout manager nor an adapter to any of them.
   */
  public final RecyclerView hlFLImageList;

  public final RecyclerView hlGSTImageList;

  public final RecyclerView hlHLImageList;

  public final RecyclerView hlOtherDocImages;

  public final RecyclerView hlTLImageList;

  /**
   * Bound from ibFLAdd. Each add button from here to tlAddButton has a field name that differs
   * from its ib-prefixed id.
   */
  public final ImageButton flAddButton;

  /**
   * Bound from ibHLAdd.
   */
  public final ImageButton hlAddButton;

  /**
   * Bound from ibOtherDocAdd.
   */
  public final ImageButton otherDocAddButton;

  /**
   * Bound from ibTLAdd.
   */
  public final ImageButton tlAddButton;

  /**
   * The clear icons from here to ivClearTlExpDate are plain ImageView fields, not buttons, and
   * their ids equal their field names. They are required like every other view: setting one to
   * GONE still lets bind find it, but removing it from the layout makes bind throw.
   */
  public final ImageView ivClearFlDate;

  public final ImageView ivClearFlExpDate;

  public final ImageView ivClearGstDate;

  public final ImageView ivClearHlDate;

  public final ImageView ivClearHlExpDate;

  public final ImageView ivClearTlDate;

  public final ImageView ivClearTlExpDate;

  /**
   * The containers from llDocTypes through llTlQuestion are all looked up as LinearLayout.
   * Changing any of them to another layout class in the XML makes the cast in bind throw
   * ClassCastException instead of reaching the null check.
   */
  public final LinearLayout llDocTypes;

  public final LinearLayout llFLAttach;

  public final LinearLayout llFLSection;

  public final LinearLayout llFlQuestion;

  public final LinearLayout llGSTAttach;

  public final LinearLayout llGSTSection;

  public final LinearLayout llGstInfo;

  public final LinearLayout llHLAttach;

  public final LinearLayout llHLSection;

  public final LinearLayout llHomeoQuestion;

  public final LinearLayout llOtherDocAttach;

  public final LinearLayout llOtherDocs;

  public final LinearLayout llTLAttach;

  public final LinearLayout llTLSection;

  public final LinearLayout llTlQuestion;

  /**
   * The radio buttons come in No and Yes pairs by name prefix. Each one is bound on its own id, so
   * a missing button fails bind even when its group is present.
   */
  public final RadioButton rbFlNo;

  public final RadioButton rbFlYes;

  public final RadioButton rbGstNo;

  public final RadioButton rbGstYes;

  public final RadioButton rbHlNo;

  public final RadioButton rbHlYes;

  public final RadioButton rbTlNo;

  public final RadioButton rbTlYes;

  /**
   * bind neither reads nor sets any checked state on these groups, so whatever selection they
   * start with comes from the layout.
   */
  public final RadioGroup rgFl;

  public final RadioGroup rgGst;

  public final RadioGroup rgHl;

  public final RadioGroup rgTl;

  /**
   * A RecyclerView separate from hlOtherDocImages; bind requires both ids to be present.
   */
  public final RecyclerView rvOtherDocs;

  /**
   * The wrappers from tilFLDate to tilTLNo are Material TextInputLayout fields whose ids equal
   * their names. The layout must use that class, or a subclass, for each of these ids.
   */
  public final TextInputLayout tilFLDate;

  public final TextInputLayout tilFLExpDate;

  public final TextInputLayout tilFLNo;

  public final TextInputLayout tilGST;

  public final TextInputLayout tilGSTDate;

  public final TextInputLayout tilHLDate;

  public final TextInputLayout tilHLExpDate;

  public final TextInputLayout tilHLNo;

  public final TextInputLayout tilTLDate;

  public final TextInputLayout tilTLExpDate;

  public final TextInputLayout tilTLNo;

  /**
   * The text views from tvGstAddress to tvTradeName are looked up last in bind. They are therefore
   * only checked once every other view has been found.
   */
  public final RobotoRegularTextView tvGstAddress;

  public final RobotoRegularTextView tvGstDt;

  public final RobotoRegularTextView tvGstLandmark;

  public final RobotoRegularTextView tvGstPin;

  public final RobotoRegularTextView tvGstState;

  public final RobotoRegularTextView tvGstVerify;

  /**
   * tvTradeName is the final lookup in bind. A missing tvTradeName is reported only when all the
   * other ids are present.
   */
  public final RobotoRegularTextView tvTradeName;

  /**
   * Takes the views in the same positional order in which bind passes them. Many parameters share
   * a type, so swapping two of them, say flDate and flExpDate, still compiles but stores each view
   * in the other's field. Keep this list and the call in bind in step when adding or removing a
   * view.
   */
  private DocumentFormBinding(LinearLayout rootView, RobotoRegularTextView flDate,
      RobotoRegularTextView flExpDate, ClearableEditText flNo, ClearableEditText gstNo,
      RobotoRegularTextView gstDate, RobotoRegularTextView hlDate, RobotoRegularTextView hlExpDate,
      ClearableEditText hlNo, RobotoRegularTextView tlDate, RobotoRegularTextView tlExpDate,
      ClearableEditText tlNo, RecyclerView hlFLImageList, RecyclerView hlGSTImageList,
      RecyclerView hlHLImageList, RecyclerView hlOtherDocImages, RecyclerView hlTLImageList,
      ImageButton flAddButton, ImageButton hlAddButton, ImageButton otherDocAddButton,
      ImageButton tlAddButton, ImageView ivClearFlDate, ImageView ivClearFlExpDate,
      ImageView ivClearGstDate, ImageView ivClearHlDate, ImageView ivClearHlExpDate,
      ImageView ivClearTlDate, ImageView ivClearTlExpDate, LinearLayout llDocTypes,
      LinearLayout llFLAttach, LinearLayout llFLSection, LinearLayout llFlQuestion,
      LinearLayout llGSTAttach, LinearLayout llGSTSection, LinearLayout llGstInfo,
      LinearLayout llHLAttach, LinearLayout llHLSection, LinearLayout llHomeoQuestion,
      LinearLayout llOtherDocAttach, LinearLayout llOtherDocs, LinearLayout llTLAttach,
      LinearLayout llTLSection, LinearLayout llTlQuestion, RadioButton rbFlNo, RadioButton rbFlYes,
      RadioButton rbGstNo, RadioButton rbGstYes, RadioButton rbHlNo, RadioButton rbHlYes,
      RadioButton rbTlNo, RadioButton rbTlYes, RadioGroup rgFl, RadioGroup rgGst, RadioGroup rgHl,
      RadioGroup rgTl, RecyclerView rvOtherDocs, TextInputLayout tilFLDate,
      TextInputLayout tilFLExpDate, TextInputLayout tilFLNo, TextInputLayout tilGST,
      TextInputLayout tilGSTDate, TextInputLayout tilHLDate, TextInputLayout tilHLExpDate,
      TextInputLayout tilHLNo, TextInputLayout tilTLDate, TextInputLayout tilTLExpDate,
      TextInputLayout tilTLNo, RobotoRegularTextView tvGstAddress, RobotoRegularTextView tvGstDt,
      RobotoRegularTextView tvGstLandmark, RobotoRegularTextView tvGstPin,
      RobotoRegularTextView tvGstState, RobotoRegularTextView tvGstVerify,
      RobotoRegularTextView tvTradeName) {
    // Each assignment only stores a reference. No listener, adapter, text or visibility is set
    // here.
    this.rootView = rootView;
    this.flDate = flDate;
    this.flExpDate = flExpDate;
    this.flNo = flNo;
    this.gstNo = gstNo;
    this.gstDate = gstDate;
    this.hlDate = hlDate;
    this.hlExpDate = hlExpDate;
    this.hlNo = hlNo;
    this.tlDate = tlDate;
    this.tlExpDate = tlExpDate;
    this.tlNo = tlNo;
    // The RecyclerView references are stored as found. Any adapter or layout manager they have
    // comes from the layout or from later caller code, not from this class.
    this.hlFLImageList = hlFLImageList;
    this.hlGSTImageList = hlGSTImageList;
    this.hlHLImageList = hlHLImageList;
    this.hlOtherDocImages = hlOtherDocImages;
    this.hlTLImageList = hlTLImageList;
    // The four add buttons are stored under their field names; the ib-prefixed ids they came from
    // appear only in bind.
    this.flAddButton = flAddButton;
    this.hlAddButton = hlAddButton;
    this.otherDocAddButton = otherDocAddButton;
    this.tlAddButton = tlAddButton;
    this.ivClearFlDate = ivClearFlDate;
    this.ivClearFlExpDate = ivClearFlExpDate;
    this.ivClearGstDate = ivClearGstDate;
    this.ivClearHlDate = ivClearHlDate;
    this.ivClearHlExpDate = ivClearHlExpDate;
    this.ivClearTlDate = ivClearTlDate;
    this.ivClearTlExpDate = ivClearTlExpDate;
    // The container order here follows the parameter list, which in turn follows the lookup order
    // in bind.
    this.llDocTypes = llDocTypes;
    this.llFLAttach = llFLAttach;
    this.llFLSection = llFLSection;
    this.llFlQuestion = llFlQuestion;
    this.llGSTAttach = llGSTAttach;
    this.llGSTSection = llGSTSection;
    this.llGstInfo = llGstInfo;
    this.llHLAttach = llHLAttach;
    this.llHLSection = llHLSection;
    this.llHomeoQuestion = llHomeoQuestion;
    this.llOtherDocAttach = llOtherDocAttach;
    this.llOtherDocs = llOtherDocs;
    this.llTLAttach = llTLAttach;
    this.llTLSection = llTLSection;
    this.llTlQuestion = llTlQuestion;
    this.rbFlNo = rbFlNo;
    this.rbFlYes = rbFlYes;
    this.rbGstNo = rbGstNo;
    this.rbGstYes = rbGstYes;
    this.rbHlNo = rbHlNo;
    this.rbHlYes = rbHlYes;
    this.rbTlNo = rbTlNo;
    this.rbTlYes = rbTlYes;
    this.rgFl = rgFl;
    this.rgGst = rgGst;
    this.rgHl = rgHl;
    this.rgTl = rgTl;
    this.rvOtherDocs = rvOtherDocs;
    this.tilFLDate = tilFLDate;
    this.tilFLExpDate = tilFLExpDate;
    this.tilFLNo = tilFLNo;
    this.tilGST = tilGST;
    this.tilGSTDate = tilGSTDate;
    this.tilHLDate = tilHLDate;
    this.tilHLExpDate = tilHLExpDate;
    this.tilHLNo = tilHLNo;
    this.tilTLDate = tilTLDate;
    this.tilTLExpDate = tilTLExpDate;
    this.tilTLNo = tilTLNo;
    this.tvGstAddress = tvGstAddress;
    this.tvGstDt = tvGstDt;
    this.tvGstLandmark = tvGstLandmark;
    this.tvGstPin = tvGstPin;
    this.tvGstState = tvGstState;
    this.tvGstVerify = tvGstVerify;
    this.tvTradeName = tvTradeName;
  }

  /**
   * Resolves each required child of view by id in a fixed order and returns a binding only if all
   * of them are found. The first absent id ends the search, and the error code after the labeled
   * block turns it into an exception.
   */
  public static DocumentFormBinding bind(View view) {
    // id always holds the id of the lookup in progress, because it is assigned before each
    // findChildViewById call. After a break it therefore names the view that came back null.
    int id;
    // The labeled block serves as a forward jump. A break missingId skips straight to the error
    // code after the block, while the success path leaves through the return inside it. As a
    // result, the code after the block runs only on failure.
    missingId: {
      id = com.ralrerix.R.id.etFLDate;
      // findChildViewById searches below view and returns null when no descendant has the id. The
      // cast is applied to that result: a null passes the cast and is caught by the check below,
      // but a view of the wrong class throws ClassCastException right here. If an id occurs more
      // than once, only the first match the search reaches is bound.
      RobotoRegularTextView flDate = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etFLDate);
      if (flDate == null) {
        // Breaking here leaves id at etFLDate, so the message names that resource, not the field
        // name flDate.
        break missingId;
      }

      id = com.ralrerix.R.id.etFLExpDate;
      RobotoRegularTextView flExpDate = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etFLExpDate);
      if (flExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etFLNo;
      ClearableEditText flNo = (ClearableEditText) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etFLNo);
      if (flNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etGST;
      ClearableEditText gstNo = (ClearableEditText) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etGST);
      if (gstNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etGSTDate;
      RobotoRegularTextView gstDate = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etGSTDate);
      if (gstDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etHLDate;
      RobotoRegularTextView hlDate = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etHLDate);
      if (hlDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etHLExpDate;
      RobotoRegularTextView hlExpDate = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etHLExpDate);
      if (hlExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etHLNo;
      ClearableEditText hlNo = (ClearableEditText) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etHLNo);
      if (hlNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etTLDate;
      RobotoRegularTextView tlDate = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etTLDate);
      if (tlDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etTLExpDate;
      RobotoRegularTextView tlExpDate = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etTLExpDate);
      if (tlExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.etTLNo;
      ClearableEditText tlNo = (ClearableEditText) ViewBindings.findChildViewById(view, com.ralrerix.R.id.etTLNo);
      if (tlNo == null) {
        break missingId;
      }

      // Example: if a layout lacks hlFLImageList but has every id above it, the eleven lookups
      // before this succeed. id then becomes hlFLImageList's id, this lookup returns null, and the
      // break leads to an exception naming hlFLImageList.
      id = com.ralrerix.R.id.hlFLImageList;
      RecyclerView hlFLImageList = (RecyclerView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.hlFLImageList);
      if (hlFLImageList == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.hlGSTImageList;
      RecyclerView hlGSTImageList = (RecyclerView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.hlGSTImageList);
      if (hlGSTImageList == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.hlHLImageList;
      RecyclerView hlHLImageList = (RecyclerView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.hlHLImageList);
      if (hlHLImageList == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.hlOtherDocImages;
      RecyclerView hlOtherDocImages = (RecyclerView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.hlOtherDocImages);
      if (hlOtherDocImages == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.hlTLImageList;
      RecyclerView hlTLImageList = (RecyclerView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.hlTLImageList);
      if (hlTLImageList == null) {
        break missingId;
      }

      // The add buttons are looked up by their ib ids, while the local names match the fields
      // rather than the ids.
      id = com.ralrerix.R.id.ibFLAdd;
      ImageButton flAddButton = (ImageButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ibFLAdd);
      if (flAddButton == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ibHLAdd;
      ImageButton hlAddButton = (ImageButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ibHLAdd);
      if (hlAddButton == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ibOtherDocAdd;
      ImageButton otherDocAddButton = (ImageButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ibOtherDocAdd);
      if (otherDocAddButton == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ibTLAdd;
      ImageButton tlAddButton = (ImageButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ibTLAdd);
      if (tlAddButton == null) {
        break missingId;
      }

      // The clear icons are fetched as ImageView, so an ImageButton, which extends ImageView,
      // would also pass this cast.
      id = com.ralrerix.R.id.ivClearFlDate;
      ImageView ivClearFlDate = (ImageView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ivClearFlDate);
      if (ivClearFlDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivClearFlExpDate;
      ImageView ivClearFlExpDate = (ImageView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ivClearFlExpDate);
      if (ivClearFlExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivClearGstDate;
      ImageView ivClearGstDate = (ImageView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ivClearGstDate);
      if (ivClearGstDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivClearHlDate;
      ImageView ivClearHlDate = (ImageView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ivClearHlDate);
      if (ivClearHlDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivClearHlExpDate;
      ImageView ivClearHlExpDate = (ImageView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ivClearHlExpDate);
      if (ivClearHlExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivClearTlDate;
      ImageView ivClearTlDate = (ImageView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ivClearTlDate);
      if (ivClearTlDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivClearTlExpDate;
      ImageView ivClearTlExpDate = (ImageView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.ivClearTlExpDate);
      if (ivClearTlExpDate == null) {
        break missingId;
      }

      // The container lookups start here. Each one must be a LinearLayout; a different layout
      // class at one of these ids fails at the cast before the null check runs.
      id = com.ralrerix.R.id.llDocTypes;
      LinearLayout llDocTypes = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llDocTypes);
      if (llDocTypes == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llFLAttach;
      LinearLayout llFLAttach = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llFLAttach);
      if (llFLAttach == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llFLSection;
      LinearLayout llFLSection = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llFLSection);
      if (llFLSection == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llFlQuestion;
      LinearLayout llFlQuestion = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llFlQuestion);
      if (llFlQuestion == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llGSTAttach;
      LinearLayout llGSTAttach = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llGSTAttach);
      if (llGSTAttach == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llGSTSection;
      LinearLayout llGSTSection = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llGSTSection);
      if (llGSTSection == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llGstInfo;
      LinearLayout llGstInfo = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llGstInfo);
      if (llGstInfo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llHLAttach;
      LinearLayout llHLAttach = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llHLAttach);
      if (llHLAttach == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llHLSection;
      LinearLayout llHLSection = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llHLSection);
      if (llHLSection == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llHomeoQuestion;
      LinearLayout llHomeoQuestion = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llHomeoQuestion);
      if (llHomeoQuestion == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llOtherDocAttach;
      LinearLayout llOtherDocAttach = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llOtherDocAttach);
      if (llOtherDocAttach == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llOtherDocs;
      LinearLayout llOtherDocs = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llOtherDocs);
      if (llOtherDocs == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llTLAttach;
      LinearLayout llTLAttach = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llTLAttach);
      if (llTLAttach == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llTLSection;
      LinearLayout llTLSection = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llTLSection);
      if (llTLSection == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llTlQuestion;
      LinearLayout llTlQuestion = (LinearLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.llTlQuestion);
      if (llTlQuestion == null) {
        break missingId;
      }

      // Each radio button is fetched directly by id, not through its group. Its position inside
      // rgFl or another group does not matter, as long as it sits somewhere below view.
      id = com.ralrerix.R.id.rbFlNo;
      RadioButton rbFlNo = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbFlNo);
      if (rbFlNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rbFlYes;
      RadioButton rbFlYes = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbFlYes);
      if (rbFlYes == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rbGstNo;
      RadioButton rbGstNo = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbGstNo);
      if (rbGstNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rbGstYes;
      RadioButton rbGstYes = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbGstYes);
      if (rbGstYes == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rbHlNo;
      RadioButton rbHlNo = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbHlNo);
      if (rbHlNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rbHlYes;
      RadioButton rbHlYes = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbHlYes);
      if (rbHlYes == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rbTlNo;
      RadioButton rbTlNo = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbTlNo);
      if (rbTlNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rbTlYes;
      RadioButton rbTlYes = (RadioButton) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rbTlYes);
      if (rbTlYes == null) {
        break missingId;
      }

      // The groups are checked only after all the buttons. For example, a layout missing both
      // rbFlNo and rgFl reports rbFlNo.
      id = com.ralrerix.R.id.rgFl;
      RadioGroup rgFl = (RadioGroup) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rgFl);
      if (rgFl == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rgGst;
      RadioGroup rgGst = (RadioGroup) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rgGst);
      if (rgGst == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rgHl;
      RadioGroup rgHl = (RadioGroup) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rgHl);
      if (rgHl == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rgTl;
      RadioGroup rgTl = (RadioGroup) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rgTl);
      if (rgTl == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.rvOtherDocs;
      RecyclerView rvOtherDocs = (RecyclerView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.rvOtherDocs);
      if (rvOtherDocs == null) {
        break missingId;
      }

      // The wrappers are fetched separately from the inputs found earlier. bind does not check
      // that any input actually sits inside a particular wrapper, only that each id exists below
      // view.
      id = com.ralrerix.R.id.tilFLDate;
      TextInputLayout tilFLDate = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilFLDate);
      if (tilFLDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilFLExpDate;
      TextInputLayout tilFLExpDate = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilFLExpDate);
      if (tilFLExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilFLNo;
      TextInputLayout tilFLNo = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilFLNo);
      if (tilFLNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilGST;
      TextInputLayout tilGST = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilGST);
      if (tilGST == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilGSTDate;
      TextInputLayout tilGSTDate = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilGSTDate);
      if (tilGSTDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilHLDate;
      TextInputLayout tilHLDate = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilHLDate);
      if (tilHLDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilHLExpDate;
      TextInputLayout tilHLExpDate = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilHLExpDate);
      if (tilHLExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilHLNo;
      TextInputLayout tilHLNo = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilHLNo);
      if (tilHLNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilTLDate;
      TextInputLayout tilTLDate = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilTLDate);
      if (tilTLDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilTLExpDate;
      TextInputLayout tilTLExpDate = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilTLExpDate);
      if (tilTLExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tilTLNo;
      TextInputLayout tilTLNo = (TextInputLayout) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tilTLNo);
      if (tilTLNo == null) {
        break missingId;
      }

      // The text views at the end use the same RobotoRegularTextView type as the date entries, so
      // the same cast rule applies: a plain TextView at one of these ids would throw
      // ClassCastException.
      id = com.ralrerix.R.id.tvGstAddress;
      RobotoRegularTextView tvGstAddress = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tvGstAddress);
      if (tvGstAddress == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvGstDt;
      RobotoRegularTextView tvGstDt = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tvGstDt);
      if (tvGstDt == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvGstLandmark;
      RobotoRegularTextView tvGstLandmark = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tvGstLandmark);
      if (tvGstLandmark == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvGstPin;
      RobotoRegularTextView tvGstPin = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tvGstPin);
      if (tvGstPin == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvGstState;
      RobotoRegularTextView tvGstState = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tvGstState);
      if (tvGstState == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvGstVerify;
      RobotoRegularTextView tvGstVerify = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tvGstVerify);
      if (tvGstVerify == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvTradeName;
      RobotoRegularTextView tvTradeName = (RobotoRegularTextView) ViewBindings.findChildViewById(view, com.ralrerix.R.id.tvTradeName);
      if (tvTradeName == null) {
        break missingId;
      }

      // This line is reached only when every lookup above returned non-null. The root is cast to
      // LinearLayout here, after all the children were found. So a root of another type, with all
      // ids present, fails with ClassCastException rather than the missing-id error.
      return new DocumentFormBinding((LinearLayout) view, flDate, flExpDate, flNo, gstNo, gstDate,
          hlDate, hlExpDate, hlNo, tlDate, tlExpDate, tlNo, hlFLImageList, hlGSTImageList,
          hlHLImageList, hlOtherDocImages, hlTLImageList, flAddButton, hlAddButton,
          otherDocAddButton, tlAddButton, ivClearFlDate, ivClearFlExpDate, ivClearGstDate,
          ivClearHlDate, ivClearHlExpDate, ivClearTlDate, ivClearTlExpDate, llDocTypes, llFLAttach,
          llFLSection, llFlQuestion, llGSTAttach, llGSTSection, llGstInfo, llHLAttach, llHLSection,
          llHomeoQuestion, llOtherDocAttach, llOtherDocs, llTLAttach, llTLSection, llTlQuestion,
          rbFlNo, rbFlYes, rbGstNo, rbGstYes, rbHlNo, rbHlYes, rbTlNo, rbTlYes, rgFl, rgGst, rgHl,
          rgTl, rvOtherDocs, tilFLDate, tilFLExpDate, tilFLNo, tilGST, tilGSTDate, tilHLDate,
          tilHLExpDate, tilHLNo, tilTLDate, tilTLExpDate, tilTLNo, tvGstAddress, tvGstDt,
          tvGstLandmark, tvGstPin, tvGstState, tvGstVerify, tvTradeName);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry, so the message can be read without looking the number up. It is called
    // only on the failure path, after the labeled block.
    String missingId = view.getResources().getResourceName(id);
    // bind throws instead of returning null, so a layout that does not match fails as soon as bind
    // is called. With rgGst missing, for example, the message is "Missing required view with ID: "
    // followed by the name that ends in id/rgGst.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
