// Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// formats chart values as percentages.
package com.github.mikephil.charting.formatter;

/**
 * Empty in this stub, while MPAndroidChart's PercentFormatter formats values with a percent sign.
 */
public class PercentFormatter {
}
