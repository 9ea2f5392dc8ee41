// Stand-in for the MPAndroidChart chart library: turns a value into label text.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

	String getFormattedValue(float value);
}
