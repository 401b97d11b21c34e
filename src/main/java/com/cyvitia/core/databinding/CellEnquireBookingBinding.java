/*
 * Binds a booking enquiry cell's views to an observable BookingDates state and a BookingActions
 * handler. A caller gets an instance from bind, then calls setViewState and setActionHandler. Each
 * setter, and each property change that the observed state reports through onFieldChange, ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the object's lock and reads only the state values whose masks match. It writes the dates,
 * night count and note into their views and attaches listener objects that forward clicks and text
 * edits to the handler.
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

public final class CellEnquireBookingBinding extends android.databinding.ViewDataBinding {
  /**
   * Each listener object is created the first time a pass needs it and reused after that; later
   * passes only swap the handler it calls through setHandler.
   */
  private BookingContainerClickListener headerClickListener;
  private BookingThirdActionClickListener dateClickListener;
  private BookingActionClickListener guestClickListener;
  private BookingSecondActionClickListener actionClickListener;
  private BookingFourthActionClickListener infoClickListener;
  private BookingInfoTextWatcher infoTextWatcher;
  private BookingRootClickListener rootClickListener;
  private com.cyvitia.core.viewhandler.BookingDates viewState;
  private com.cyvitia.core.viewhandler.BookingActions actionHandler;
  /**
   * Bits: 0x1 view state replaced or all its properties changed, 0x2 handler, 0x4 checkIn, 0x8
   * checkOut, 0x10 nights, 0x20 note, 0x40 full rebind. The initial all-ones value is replaced in
   * the constructor.
   */
  private long mDirtyFlags = -1;
  public final Button submitButton;
  public final Button cancelButton;
  public final Button clearButton;
  public final LinearLayout containerArrivalDate;
  public final RelativeLayout rootLayout;
  public final LinearLayout containerDepartureDate;
  public final LinearLayout containerNumberOfPeople;
  public final CustomEditText additionalInfoInput;
  public final ImageButton decrementButton;
  public final ImageButton incrementButton;
  public final ImageView progressImage;
  private final RelativeLayout mRootView;
  public final CustomTextView arrivalDateText;
  public final CustomTextView departureDateText;
  public final CustomTextView labelAdditionalInfo;
  public final CustomTextView labelNumberOfPeople;
  public final CustomTextView peopleCountText;

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views found by resource id rather than by binding tag land in slots 11 to 16, after the root
   * in slot 0 and the tagged views in slots 1 to 10.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container_arrival_date, 11);
        sViewsWithIds.put(R.id.container_departure_date, 12);
        sViewsWithIds.put(R.id.textViewLabelNumberOfPeople, 13);
        sViewsWithIds.put(R.id.container_number_of_people, 14);
        sViewsWithIds.put(R.id.textViewLabelAdditionalInfo, 15);
        sViewsWithIds.put(R.id.imageViewProgress, 16);
    };

  private CellEnquireBookingBinding(View root_) {
    // The 1 reserves a single observed-field slot, the one setViewState fills through
    // updateRegistration(0, ...).
    super(null, root_, 1);
        // 17 is the slot count, covering indices 0 to 16.
        Object[] bindings = mapBindings(null, root_, 17, sIncludes, sViewsWithIds);
    this.submitButton = (Button) bindings[10];
    // Each tagged view has its binding tag cleared once it is mapped; views taken from
    // sViewsWithIds are left as they are.
    this.submitButton.setTag(null);
    this.cancelButton = (Button) bindings[6];
    this.cancelButton.setTag(null);
    this.clearButton = (Button) bindings[8];
    this.clearButton.setTag(null);
    this.containerArrivalDate = (LinearLayout) bindings[11];
    this.rootLayout = (RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.containerDepartureDate = (LinearLayout) bindings[12];
    this.containerNumberOfPeople = (LinearLayout) bindings[14];
    this.additionalInfoInput = (CustomEditText) bindings[9];
    this.additionalInfoInput.setTag(null);
    this.decrementButton = (ImageButton) bindings[3];
    this.decrementButton.setTag(null);
    this.incrementButton = (ImageButton) bindings[5];
    this.incrementButton.setTag(null);
    this.progressImage = (ImageView) bindings[16];
    this.mRootView = (RelativeLayout) bindings[0];
    this.arrivalDateText = (CustomTextView) bindings[2];
    this.arrivalDateText.setTag(null);
    this.departureDateText = (CustomTextView) bindings[4];
    this.departureDateText.setTag(null);
    this.labelAdditionalInfo = (CustomTextView) bindings[15];
    this.labelNumberOfPeople = (CustomTextView) bindings[13];
    this.peopleCountText = (CustomTextView) bindings[7];
    this.peopleCountText.setTag(null);
    setRootTag(root_);
    synchronized(this) {
      // 0x40 is the bit that the bit masks in executeBindings() share with each field bit, so the first pass
      // writes every view.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x40L;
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
   * Bit 0x1 is in every view-state mask, so a new state rewrites all four text views; with a null
   * state each read is skipped and the views get null text.
   */
  public void setViewState(com.cyvitia.core.viewhandler.BookingDates viewState) {
    // Registers the new view state as observed field 0, so its property changes reach onFieldChange.
    updateRegistration(0, (android.databinding.Observable) viewState);
    this.viewState = viewState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  /**
   * The handler is not observed; its bit 0x2 only matches mask 0x42, so a new handler re-attaches
   * the listeners and leaves the text alone.
   */
  public void setActionHandler(com.cyvitia.core.viewhandler.BookingActions actionHandler) {
    this.actionHandler = actionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the view state, is ever registered; any other id is reported as not
    // handled.
    switch (localFieldId) {
      case 0 :
        return onFieldChangeViewState(fieldId);
    }
    return false;
  }
  private boolean onFieldChangeViewState(int fieldId) {
    // Maps a property id of the view state to its dirty bit and returns true; an id not listed
    // returns false and sets no bit.
    switch (fieldId) {
      // all properties
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // nights
      case 7: {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
      // note
      case 1: {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
      // checkIn
      case 2: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      // checkOut
      case 4: {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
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
      // Taking and zeroing the flags under the lock means a change that arrives during this pass
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewStateCheckOutViewStateDateFormatFormatViewStateCheckOut = null;
    java.lang.String viewStateCheckInViewStateDateFormatFormatViewStateCheckIn = null;
    com.cyvitia.core.viewhandler.BookingDates viewState = this.viewState;
    java.lang.String viewStateNightsString = null;
    int viewStateNights = 0;
    com.cyvitia.core.viewhandler.BookingActions actionHandler = this.actionHandler;
    java.lang.String viewStateNote = null;

    // 0x7d is every view-state bit (0x1, 0x4, 0x8, 0x10, 0x20) plus 0x40; when only the handler
    // bit is set, no state is read.
    if ((dirtyFlags & 0x7dL) != 0) {



        if ((dirtyFlags & 0x49L) != 0) {

                // With no state or no checkOut date, the string stays null and departureDateText
                // gets null text.
                if (viewState != null && viewState.checkOut != null) {
                    // read ViewState.dateFormat.format(ViewState.checkOut)
                    viewStateCheckOutViewStateDateFormatFormatViewStateCheckOut = viewState.dateFormat.format(viewState.checkOut);
                }
        }
        if ((dirtyFlags & 0x51L) != 0) {

                // For example, a nights change (id 7) sets 0x10; 0x10 matches 0x51 but none of
                // 0x49, 0x45 or 0x61, so only the night count is re-read and 3 nights becomes the
                // text "3".
                if (viewState != null) {
                    // read ViewState.nights
                    viewStateNights = viewState.nights;
                    // read String.valueOf(ViewState.nights)
                    viewStateNightsString = java.lang.String.valueOf(viewStateNights);
                }
        }
        if ((dirtyFlags & 0x61L) != 0) {

                if (viewState != null) {
                    // read ViewState.note
                    viewStateNote = viewState.note;
                }
        }
        if ((dirtyFlags & 0x45L) != 0) {

                if (viewState != null && viewState.checkIn != null) {
                    // read ViewState.dateFormat.format(ViewState.checkIn)
                    viewStateCheckInViewStateDateFormatFormatViewStateCheckIn = viewState.dateFormat.format(viewState.checkIn);
                }
        }
    }
    // 0x42 is the handler bit plus 0x40. For a null handler every setHandler returns null, so each
    // view gets a null listener.
    if ((dirtyFlags & 0x42L) != 0) {

        this.submitButton.setOnClickListener((((rootClickListener == null) ? (rootClickListener = new BookingRootClickListener()) : rootClickListener).setHandler(actionHandler)));
        this.cancelButton.setOnClickListener((((actionClickListener == null) ? (actionClickListener = new BookingSecondActionClickListener()) : actionClickListener).setHandler(actionHandler)));
        this.clearButton.setOnClickListener((((infoClickListener == null) ? (infoClickListener = new BookingFourthActionClickListener()) : infoClickListener).setHandler(actionHandler)));
        this.rootLayout.setOnClickListener((((headerClickListener == null) ? (headerClickListener = new BookingContainerClickListener()) : headerClickListener).setHandler(actionHandler)));
        // Only the on-change slot is filled; the before, after and inverse-binding slots stay
        // null, so a null handler leaves the field with no change callback.
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.additionalInfoInput, null, (((infoTextWatcher == null) ? (infoTextWatcher = new BookingInfoTextWatcher()) : infoTextWatcher).setHandler(actionHandler)), null, null);
        this.decrementButton.setOnClickListener((((guestClickListener == null) ? (guestClickListener = new BookingActionClickListener()) : guestClickListener).setHandler(actionHandler)));
        // This call finds the instance that the line above created and reuses it, so
        // decrementButton and arrivalDateText end up with the same listener object;
        // incrementButton and departureDateText share one the same way.
        this.arrivalDateText.setOnClickListener((((guestClickListener == null) ? (guestClickListener = new BookingActionClickListener()) : guestClickListener).setHandler(actionHandler)));
        this.incrementButton.setOnClickListener((((dateClickListener == null) ? (dateClickListener = new BookingThirdActionClickListener()) : dateClickListener).setHandler(actionHandler)));
        this.departureDateText.setOnClickListener((((dateClickListener == null) ? (dateClickListener = new BookingThirdActionClickListener()) : dateClickListener).setHandler(actionHandler)));
    }
    if ((dirtyFlags & 0x49L) != 0) {

        this.departureDateText.setText(viewStateCheckOutViewStateDateFormatFormatViewStateCheckOut);
    }
    if ((dirtyFlags & 0x45L) != 0) {

        this.arrivalDateText.setText(viewStateCheckInViewStateDateFormatFormatViewStateCheckIn);
    }
    if ((dirtyFlags & 0x51L) != 0) {

        // peopleCountText receives the night count, not a guest count.
        this.peopleCountText.setText(viewStateNightsString);
    }
    if ((dirtyFlags & 0x61L) != 0) {

        // The text is written after the watcher has been attached, so when the handler and note
        // bits are both dirty, this setText can reach onNoteChanged.
        this.additionalInfoInput.setText(viewStateNote);
    }
  }
  public static CellEnquireBookingBinding bind(View view) {
    // The constructor is private, so this is the only way to get an instance; a root that lacks
    // this layout's tag throws RuntimeException before any view is mapped.
    if (!"layout/cell_enquire_booking_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CellEnquireBookingBinding(view);
  }
}
