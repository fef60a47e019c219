/*
 * Creates and builds a KonfettiView at construction; no draw hook is overridden, so this layer
 * paints nothing.
 */
package com.dalrozo.treeofhabit.views.layers

import android.content.Context
import nl.dionsegijn.konfetti.KonfettiView

class ParticleLayer(context: Context, layerKey:String): Layer(layerKey) {
    private var konfettiView: KonfettiView = KonfettiView(context)

    init {
        konfettiView.build()
    }
}
