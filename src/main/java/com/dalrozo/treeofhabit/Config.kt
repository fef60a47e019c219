/*
 * Holds in one place the names of the JSON assets, PNG images, export archive, public key and
 * backup config files that the rest of the app refers to.
 */
package com.dalrozo.treeofhabit

class Config {
    companion object {
        const val ITEM_JSON = "items.json"
        const val THEME_JSON = "themes.json"
        const val IMAGE_JSON = "images.json"
        const val TREE_JSON = "tree_data.json"
        const val PNG_HEART_CHAT = "heart_chat.png"
        const val PNG_DOUBLE_HEART_CHAT = "double_heart_chat.png"
        const val PNG_HEART = "heart.png"
        const val EXPORT_DATA_ZIP = "habitForest.zip"
        const val RSA_PUBLIC_KEY = "habit_key.public"
        const val BACKUP_CONFIG = "habit.config"
    }
}
