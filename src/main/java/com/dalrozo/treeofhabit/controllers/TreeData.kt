/*
 * Holds one tree's definition as filled in by TreeDataController: growth stages that pair point
 * thresholds with image names, plus level-based time, heart points and a random-pick weight.
 */
package com.dalrozo.treeofhabit.controllers

class TreeData {
    var id: String = ""
    var growList = ArrayList<GrowTreeData>()
    var damage_image: String = ""
    var die_image: String = ""
    var time = 0
    var heartPoint = 0
    var random_point = 10f
    var level: String = ""

    //성장이 끝났을 때 나타낼 이미지
    fun lastImageDataName(): String {
        var lastPoint = 0
        var lastImageDataName = ""
        for (g in growList) {
            // Because of >=, a later stage with an equal point wins the tie; with no stages the
            // name stays empty.
            if (g.point >= lastPoint) {
                lastPoint = g.point
                lastImageDataName = g.imageDataName
            }
        }
        return lastImageDataName
    }

    fun lastGrowPoint(): Int {
        var lastPoint = 0
        for (g in growList) {
            if (g.point >= lastPoint) lastPoint = g.point
        }
        return lastPoint
    }
}
