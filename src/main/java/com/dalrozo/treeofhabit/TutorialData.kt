/*
 * Holds one tutorial page's image, text, top flag and last-page flag.
 */
package com.dalrozo.treeofhabit

class TutorialData(
    var imageResId: Int,
    var text: String,
    var top: Boolean = true
) {
    var last: Boolean = false
}
