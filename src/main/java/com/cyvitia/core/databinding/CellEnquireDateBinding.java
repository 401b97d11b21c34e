/*
 * Binds a date enquiry cell to an observable DateSelection state and a DateActions handler.
 * setDateViewState, setDateActionHandler and the property changes that the state reports each set
 * bits in mDirtyFlags and request a rebind. executeBindings clears those bits and formats the
 * selected date into dateText. It also copies the note into dateEditInput and attaches the
 * listener objects that route clicks and edits to the handler.
 */
package com.cyvitia.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvitia.bristolcityfan.R;
import com.cyvitia.core.view.CustomEditText;
import com.cyvitia.core.view.CustomTextView;
import com.cyvitia.core.viewhandler.DateActions;
import com.cyvitia.core.viewhandler.DateSelection;

public final class CellEnquireDateBinding extends android.databinding.ViewDataBinding {
  private DateSecondClickListener dateChangeListener;
  private DateActionClickListener dateClickListener;
  private DateRootClickListener dateRootClickListener;
  private DateTextWatcher dateTextWatcher;
  private DateSelection dateViewState;
  private DateActions dateActionHandler;
  /**
   * Bits: 0x1 state replaced or all its properties changed, 0x2 handler, 0x4 date, 0x8 note, 0x10
   * full rebind.
   */
  private long mDirtyFlags = -1;
  public final Button submitButton;
  public final LinearLayout containerArrivalDate;
  public final RelativeLayout rootLayout;
  public final CustomEditText dateEditInput;
  public final ImageButton pickerButton;
  public final ImageView progressImage;
  private final RelativeLayout mRootView;
  public final CustomTextView dateText;
  public final CustomTextView labelAdditionalInfo;

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views found by id fill slots 6 to 8, after the root in slot 0 and the tagged views in slots 1
   * to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container_arrival_date, 6);
        sViewsWithIds.put(R.id.textViewLabelAdditionalInfo, 7);
        sViewsWithIds.put(R.id.imageViewProgress, 8);
    };

  private CellEnquireDateBinding(View root_) {
    super(null, root_, 1);
        // 9 slots, covering indices 0 to 8.
        Object[] bindings = mapBindings(null, root_, 9, sIncludes, sViewsWithIds);
    this.submitButton = (Button) bindings[5];
    this.submitButton.setTag(null);
    this.containerArrivalDate = (LinearLayout) bindings[6];
    this.rootLayout = (RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.dateEditInput = (CustomEditText) bindings[4];
    this.dateEditInput.setTag(null);
    this.pickerButton = (ImageButton) bindings[3];
    this.pickerButton.setTag(null);
    this.progressImage = (ImageView) bindings[8];
    this.mRootView = (RelativeLayout) bindings[0];
    this.dateText = (CustomTextView) bindings[2];
    this.dateText.setTag(null);
    this.labelAdditionalInfo = (CustomTextView) bindings[7];
    setRootTag(root_);
    synchronized(this) {
      // 0x10 appears in every mask in executeBindings(), forcing the first pass to bind all views.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replacing the flags with 0x10 alone is enough for a full pass, so the earlier bits are
      // dropped.
      mDirtyFlags = 0x10L;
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
   * Bit 0x1 is in both the 0x15 and 0x19 masks, so a new state rewrites both text views; with a
   * null state both get null text.
   */
  public void setDateViewState(DateSelection dateViewState) {
    updateRegistration(0, (android.databinding.Observable) dateViewState);
    this.dateViewState = dateViewState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  /**
   * Handler bit 0x2 only matches mask 0x12, so a new handler re-attaches the listeners without
   * touching any text.
   */
  public void setDateActionHandler(DateActions dateActionHandler) {
    this.dateActionHandler = dateActionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onFieldChangeDateViewState(fieldId);
    }
    return false;
  }
  private boolean onFieldChangeDateViewState(int fieldId) {
    // Note (id 1) sets 0x8 and date (id 3) sets 0x4; any other id returns false and sets nothing.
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
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
      // date
      case 3: {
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
      // Taken and cleared under the lock, so bits set while this pass runs cause another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String dateViewStateNote = null;
    DateSelection dateViewState = this.dateViewState;
    DateActions dateActionHandler = this.dateActionHandler;
    String dateViewStateDateFormatFormatDateViewStateDate = null;
    // 0x1d covers 0x1, 0x4 and 0x8 plus 0x10. For example, a note change sets 0x8, which matches
    // 0x19 but not 0x15, so only dateEditInput is rewritten and the date is not formatted again.
    if ((dirtyFlags & 0x1dL) != 0) {



        if ((dirtyFlags & 0x15L) != 0) {

                // With no state or no date, dateText gets null text.
                if (dateViewState != null && dateViewState.date != null) {
                    // read DateViewState.dateFormat.format(DateViewState.date)
                    dateViewStateDateFormatFormatDateViewStateDate = dateViewState.dateFormat.format(dateViewState.date);
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                if (dateViewState != null) {
                    // read DateViewState.note
                    dateViewStateNote = dateViewState.note;
                }
        }
    }
    if ((dirtyFlags & 0x12L) != 0) {

        // Submit goes to onSubmit, the root layout to trackClick and edits to onNoteChanged;
        // pickerButton and dateText share one listener that calls showPicker. With a null handler
        // each view gets a null listener.
        this.submitButton.setOnClickListener((((dateRootClickListener == null) ? (dateRootClickListener = new DateRootClickListener()) : dateRootClickListener).setHandler(dateActionHandler)));
        this.rootLayout.setOnClickListener((((dateChangeListener == null) ? (dateChangeListener = new DateSecondClickListener()) : dateChangeListener).setHandler(dateActionHandler)));
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateEditInput, null, (((dateTextWatcher == null) ? (dateTextWatcher = new DateTextWatcher()) : dateTextWatcher).setHandler(dateActionHandler)), null, null);
        this.pickerButton.setOnClickListener((((dateClickListener == null) ? (dateClickListener = new DateActionClickListener()) : dateClickListener).setHandler(dateActionHandler)));
        this.dateText.setOnClickListener((((dateClickListener == null) ? (dateClickListener = new DateActionClickListener()) : dateClickListener).setHandler(dateActionHandler)));
    }
    if ((dirtyFlags & 0x19L) != 0) {

        // The note is written after the watcher is attached, so this setText can reach
        // onNoteChanged when both bits are dirty.
        this.dateEditInput.setText(dateViewStateNote);
    }
    if ((dirtyFlags & 0x15L) != 0) {

        this.dateText.setText(dateViewStateDateFormatFormatDateViewStateDate);
    }
  }
  public static CellEnquireDateBinding bind(View view) {
    // Only entry point, since the constructor is private; a wrong tag throws before any view is
    // mapped.
    if (!"layout/cell_enquire_date_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CellEnquireDateBinding(view);
  }
}
