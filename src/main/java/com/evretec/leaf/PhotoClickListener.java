package com.evretec.leaf;

/** Told which photo of a list was tapped. */
public interface PhotoClickListener {
    /**
     * positionIndex is the zero-based position of the tapped cell in the grid.
     */
    void onPhotoClicked(int positionIndex);
}
