/*
 * Stand-in for MPAndroidChart 2.2.x's com.github.mikephil.charting.components.Legend (the library
 * is not served here). The plain renderer draws no legend; the setting is kept.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
