package com.cyvitia.core.activity.main.inbox;

import com.cyvitia.core.adapter.CellItem;

final class FragmentOutbox$3 extends com.nineoldandroids.animation.AnimatorListenerAdapter {
   final FragmentOutbox outbox;
   final CellItem item;

   FragmentOutbox$3(FragmentOutbox outbox, CellItem item) {
      super();
      this.outbox = outbox;
      this.item = item;
   }

   // removes the item from the list adapter on the UI thread
   @Override
   public final void onAnimationEnd(com.nineoldandroids.animation.Animator source) {
      // Skips the removal once the fragment is detached, since its activity and adapter are then
      // not available.
      if(this.outbox.isAdded()) {
         this.outbox.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               ((OutboxAdapter)FragmentOutbox$3.this.outbox.getListAdapter()).remove(FragmentOutbox$3.this.item);
            }
         });
      }

   }
}
