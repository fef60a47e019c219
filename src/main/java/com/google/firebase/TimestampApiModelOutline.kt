/*
 * Each function either forwards one call to an Android media, autofill, view or Material component
 * API or builds one platform object, and returns the result directly. @JvmStatic lets Java code
 * call them as static methods without going through INSTANCE. Nothing is stored between calls, so
 * they can run in any order.
 */
package com.google.firebase

import android.media.AudioRouting
import android.media.MediaCodecInfo
import android.media.metrics.PlaybackMetrics
import android.media.metrics.TrackChangeEvent
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import java.util.Comparator
import java.util.PriorityQueue

// Static wrappers around platform and Material APIs.
object TimestampApiModelOutline {
    @JvmStatic
    fun asOnRoutingChangedListener(listener: Any?): AudioRouting.OnRoutingChangedListener? {
        // The cast is unchecked: a null argument yields null, while a non-null object that does
        // not implement the listener interface throws ClassCastException.
        return listener as AudioRouting.OnRoutingChangedListener?
    }

    @JvmStatic
    fun newPerformancePoint(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    @JvmStatic
    fun newPlaybackMetricsBuilder(): PlaybackMetrics.Builder {
        return PlaybackMetrics.Builder()
    }

    @JvmStatic
    fun newTrackChangeEventBuilder(type: Int): TrackChangeEvent.Builder {
        return TrackChangeEvent.Builder(type)
    }

    @JvmStatic
    fun getAutofillId(layout: TextInputLayout): AutofillId? {
        return layout.autofillId
    }

    @JvmStatic
    fun <T> newPriorityQueue(comparator: Comparator<T>?): PriorityQueue<T> {
        // With a null comparator the queue uses natural ordering, so elements must then implement
        // Comparable or inserting them fails with ClassCastException.
        return PriorityQueue(comparator)
    }

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun setKeyboardNavigationCluster(layout: AppBarLayout, isCluster: Boolean) {
        layout.setKeyboardNavigationCluster(isCluster)
    }

    @JvmStatic
    fun provideAutofillStructure(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillStructure(structure, flags)
    }

    @JvmStatic
    fun emptyStep() {}

    @JvmStatic
    fun provideAutofillVirtualStructure(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        // The flags go through unchanged to the layout's own virtual-structure hook.
        layout.onProvideAutofillVirtualStructure(structure, flags)
    }

    @JvmStatic
    fun placeholderStep() {}
}
