// Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// one value of a chart at an x index.
package com.github.mikephil.charting.data;

/**
 * This stub has no getters, while MPAndroidChart's Entry offers getVal and getXIndex.
 */
public class Entry {

    float val;
    int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
