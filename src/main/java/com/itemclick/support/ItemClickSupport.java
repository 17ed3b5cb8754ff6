/*
 * Routes taps on a RecyclerView's child views to one replaceable listener. The constructor
 * installs a single click handler on each child as it attaches, and that handler looks up the
 * tapped view's adapter position at tap time.
 */
package com.itemclick.support;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on a RecyclerView's items with their adapter position.
 */
public class ItemClickSupport {
    private OnItemClickListener onItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        // The listener is read when the tap happens, so setOnItemClickListener may be called after
        // addTo; while none is set, taps are ignored.
        View.OnClickListener onClickListener = view -> {
            if (onItemClickListener != null) {
                // This can be RecyclerView.NO_POSITION (-1) while adapter changes are pending; the
                // value is passed on unchanged.
                int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
                onItemClickListener.onItemClicked(recyclerView, position, view);
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Only children attached after addTo get the handler, so addTo must run before the
                // first layout. Detaching leaves the handler in place, and reattaching sets it
                // again.
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
