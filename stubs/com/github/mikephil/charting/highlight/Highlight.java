// Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// a selected value of a chart.
package com.github.mikephil.charting.highlight;

/**
 * Empty in this stub, while MPAndroidChart's Highlight carries the x index and the data set index.
 */
public class Highlight {
}
