package com.dalrozo.treeofhabit.controllers

/**
 * One growth stage of a tree: from [point] grow points on, it shows [imageDataName].
 */
class GrowTreeData {
    var point: Int = 0
    var imageDataName: String = ""
}
