package com.priratia.music.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//Takes care of the spacing decorations to be applied on the recycler view.
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	/**
	 * Instantiates a new SpacingDecoration object.
	 *
	 * @param spacing the spacing
	 */
	public SpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Top stays zero, so stacked items are one spacing apart and the last item gets spacing
		// below.
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.bottom = spacing;
	}
}
