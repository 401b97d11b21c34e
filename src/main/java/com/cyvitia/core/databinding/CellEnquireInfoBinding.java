/*
 * Binds an info enquiry cell to an observable InfoDetails state and an InfoActions handler. The
 * two setters and the state's property notifications set bits in mDirtyFlags, and executeBindings
 * clears them. Each pass copies the note into infoEditInput and attaches the submit, root-click
 * and text-change forwarders. Only one text value is bound, so the single mask 0xd guards both
 * reading the note and writing it.
 */
package com.cyvitia.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvitia.bristolcityfan.R;
import com.cyvitia.core.view.CustomEditText;
import com.cyvitia.core.view.CustomTextView;
import com.cyvitia.core.viewhandler.InfoActions;
import com.cyvitia.core.viewhandler.InfoDetails;

public final class CellEnquireInfoBinding extends android.databinding.ViewDataBinding {
  private InfoRootClickListener infoRootClickListener;
  private InfoTextWatcher infoTextWatcher;
  private InfoActionClickListener infoActionClickListener;
  private InfoDetails infoViewState;
  private InfoActions infoActionHandler;
  /**
   * Bits: 0x1 state replaced or all its properties changed, 0x2 handler, 0x4 note, 0x8 full
   * rebind.
   */
  private long mDirtyFlags = -1;
  public final Button submitButton;
  public final RelativeLayout rootLayout;
  public final CustomEditText infoEditInput;
  public final ImageView progressImage;
  public final CustomTextView labelAdditionalInfo;
  private final RelativeLayout mRootView;

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textViewLabelAdditionalInfo, 4);
        sViewsWithIds.put(R.id.imageViewProgress, 5);
    };

  private CellEnquireInfoBinding(View root_) {
    super(null, root_, 1);
        // Six slots: the root at 0, tagged views at 1 to 3, and views found by id at 4 and 5.
        Object[] bindings = mapBindings(null, root_, 6, sIncludes, sViewsWithIds);
    this.submitButton = (Button) bindings[3];
    this.submitButton.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.infoEditInput = (CustomEditText) bindings[2];
    this.infoEditInput.setTag(null);
    this.progressImage = (ImageView) bindings[5];
    this.mRootView = (RelativeLayout) bindings[0];
    this.labelAdditionalInfo = (CustomTextView) bindings[4];
    setRootTag(root_);
    synchronized(this) {
      // 0x8 is in both masks in executeBindings(), so the first pass sets text and listeners.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting 0x8 alone matches both 0xd and 0xa, so the whole binding is redone.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The app sets this layout's variables through the typed setters; none has an id in BR.
    return false;
  }

  /**
   * Sets 0x1, which is in mask 0xd, so the note is read again; a null state leaves infoEditInput
   * with null text.
   */
  public void setInfoViewState(InfoDetails infoViewState) {
    updateRegistration(0, (android.databinding.Observable) infoViewState);
    this.infoViewState = infoViewState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  /**
   * 0x2 only matches 0xa, so a new handler swaps the listeners and leaves the text untouched.
   */
  public void setInfoActionHandler(InfoActions infoActionHandler) {
    this.infoActionHandler = infoActionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onFieldChangeInfoViewState(fieldId);
    }
    return false;
  }
  private boolean onFieldChangeInfoViewState(int fieldId) {
    // A note change (id 1) sets 0x4; 0x4 & 0xd is nonzero while 0x4 & 0xa is zero, so only the
    // text is rewritten; other ids return false.
    switch (fieldId) {
      // all properties
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // note
      case 1: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so changes made during the pass are kept for the next
      // one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String infoViewStateNote = null;
    InfoDetails infoViewState = this.infoViewState;
    InfoActions infoActionHandler = this.infoActionHandler;

    if ((dirtyFlags & 0xdL) != 0) {


        if (infoViewState != null) {
            // read InfoViewState.note
            infoViewStateNote = infoViewState.note;
        }
    }
    // 0xa is the handler bit 0x2 plus 0x8; with a null handler every setHandler returns null and
    // the views are left without listeners.
    if ((dirtyFlags & 0xaL) != 0) {

        this.submitButton.setOnClickListener((((infoActionClickListener == null) ? (infoActionClickListener = new InfoActionClickListener()) : infoActionClickListener).setHandler(infoActionHandler)));
        this.rootLayout.setOnClickListener((((infoRootClickListener == null) ? (infoRootClickListener = new InfoRootClickListener()) : infoRootClickListener).setHandler(infoActionHandler)));
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.infoEditInput, null, (((infoTextWatcher == null) ? (infoTextWatcher = new InfoTextWatcher()) : infoTextWatcher).setHandler(infoActionHandler)), null, null);
    }
    // Runs after the watcher is attached, so writing the note can call onNoteChanged when both
    // groups of bits are dirty.
    if ((dirtyFlags & 0xdL) != 0) {

        this.infoEditInput.setText(infoViewStateNote);
    }
  }
  public static CellEnquireInfoBinding bind(View view) {
    // A root without the info layout's tag throws RuntimeException; because the constructor is
    // private, this is the only way to get an instance.
    if (!"layout/cell_enquire_info_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CellEnquireInfoBinding(view);
  }
}
