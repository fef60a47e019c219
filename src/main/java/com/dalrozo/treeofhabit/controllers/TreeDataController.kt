/*
 * Loads tree definitions from the tree_data.json asset, together with a level file it names, into
 * a map keyed by tree id, and answers growth questions from that map. Callers look up a tree, pick
 * one at random by weight, turn a grow point into a stage image or a progress rate, and check
 * whether growth is complete. giveTree records a finished tree on the current map's first empty
 * tile, when there is one, and also in the collection table. Tile layers are filled here from a
 * TileData, with the corner tiles chosen by grid position.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.dalrozo.treeofhabit.MapSharedPreferences
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.TileData
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.utils.FileUtils
import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.layers.TileLayer
import java.util.Calendar
import org.json.JSONObject

class TreeDataController {
    companion object {
        private var testCode: Boolean = false

        /**
         * Stays null until load runs. getTreeData and getRandomTreeId trigger loading, but
         * getTreeDataKeyIterator does not and returns null before a load.
         */
        private var treeDataMap: HashMap<String, TreeData>? = null

        fun getTreeData(context: Context, treeId: String): TreeData? {
            checkLoad(context)
            return treeDataMap?.get(treeId)
        }

        fun findImgResIdByLevel(level: String): Int {
            // Matching ignores case; any value other than a to d falls back to the level A
            // drawable.
            val lev = level.lowercase()
            when (lev) {
                "a" -> {
                    return R.drawable.ic_level_a
                }
                "b" -> {
                    return R.drawable.ic_level_b
                }
                "c" -> {
                    return R.drawable.ic_level_c
                }
                "d" -> {
                    return R.drawable.ic_level_d
                }
            }
            return R.drawable.ic_level_a
        }

        fun getTreeDataKeyIterator(): Iterator<String>? {
            return treeDataMap?.keys?.iterator()
        }

        fun initTiles(
            layer: TileLayer,
            widthCount: Int,
            heightCount: Int,
            tileData: TileData
        ) {
            for (x in 0 until widthCount) {
                for (y in 0 until heightCount) {
                    val tileId: String =
                        when {
                            x == 0 && y == 0 -> {
                                tileData.tileTop
                            }
                            x == widthCount - 1 && y == 0 -> {
                                tileData.tileRight
                            }
                            x == 0 && y == heightCount - 1 -> {
                                tileData.tileLeft
                            }
                            x == widthCount - 1 && y == heightCount - 1 -> {
                                tileData.tileBottom
                            }
                            else -> {
                                tileData.tileDefault
                            }
                        }
                    // A tile id with no image data leaves that cell unset.
                    ImageController.getImageData(tileId)?.let {
                        val displayItem = DisplayItem(it)
                        layer.setDisplayItem(x, y, displayItem)
                    }

                }
            }
        }

        fun getRandomTreeId(context: Context): String? {
            if (treeDataMap == null) load(context)

            var keyList = ArrayList<String>()
            var weightList = ArrayList<Float>()


            var sum = 0f
            for (key in treeDataMap?.keys ?: emptySet<String>()) {

                treeDataMap?.get(key)?.let {
                    sum += it.random_point
                    weightList.add(it.random_point)
                    keyList.add(key)
                }
            }
            // Weighted pick: walking back from the last key, each weight is subtracted from the
            // running total, and the first key whose remaining total is below the random value
            // wins. With weights 10 and 30 (sum 40), random 25 gives 40-30=10, which is below 25,
            // so the second key is picked; random 5 gives 10 and then 0, so the first key is
            // picked.
            var random = Math.random() * sum
            // This default covers a random value of exactly zero, where the strict comparison
            // never passes; an empty map returns null.
            var pickedTreeId = keyList.firstOrNull()
            for (i in weightList.size - 1 downTo 0) {
                var weight = weightList[i]
                sum -= weight
                if (random > sum) {
                    pickedTreeId = keyList[i]
                    break
                }
            }
            return pickedTreeId
        }

        fun checkCompletedTree(context: Context, growTreeColumns: GrowTreeMapColumns): Boolean {
            return checkCompletedTree(context, growTreeColumns.treeId, growTreeColumns.growPoint)
        }

        fun checkCompletedTree(context: Context, treeId: String?, growPoint: Int?): Boolean {
            // A null id is looked up as an empty string, and an unknown tree gives false. A null
            // point counts as 0. The tree is complete when its stage image equals the image of the
            // highest-point stage.
            var treeData = getTreeData(context, treeId ?: "")
            return if (treeData != null) {
                treeData.lastImageDataName() == findTreeDataImageKey(treeData, growPoint ?: 0)
            } else false
        }

        fun giveTree(context: Context, treeId: String): Boolean {
            val now = Calendar.getInstance()
            val dateStr = BaseDBHelper.calendarToString(now)
            val mapIdx = MapSharedPreferences.getMapIdx(context)

            val treeData = getTreeData(context, treeId)
            return if (treeData != null) {
                // Uses the first empty position the grow map reports for the current map. When
                // there is none, the tree is only added to the collection.
                val point = GrowMapController.getInstance().getEmptyPositionList(context, mapIdx).firstOrNull()
                var growMapIdx = if (point != null) {
                    val growTreeMapDBHelper = DB.getGrowTreeMap(context)
                    val values = ContentValues()
                    values.put("tile_x", point.x)
                    values.put("tile_y", point.y)
                    values.put("tree_id", treeData.id)
                    // Stored as already complete at the highest stage point, so the tree shows its
                    // final image.
                    values.put("completedGrowth", 1)
                    values.put("grow_point", treeData.lastGrowPoint())
                    values.put("date", dateStr)
                    values.put("map_idx", mapIdx)
                    growTreeMapDBHelper.insert(values)
                } else null

                val collectionTreeDBHelper = DB.getCollectionTree(context)
                val values = ContentValues()
                values.put("tree_id", treeData.id)
                values.put("date", dateStr)
                // Links the collection entry to the value returned by the grow-map insert, but
                // only when a tile was found.
                growMapIdx?.let {
                    values.put("tree_grow_idx", it)
                }

                collectionTreeDBHelper.insert(values)
                // Returns true whenever the tree id is known, whether or not a tile was free.
                true
            } else false
        }

        /**
         * growTreeMap의 data를 전달받아 성장이 끝났는지 확인하고
         * data의 값을 이용해서 tree imageKey를 찾아주는 함수
         */
        fun findTreeDataImageKey(treeData: TreeData, growTreeColumns: GrowTreeMapColumns): String {
            // Only a completedGrowth of exactly 0 goes through the point lookup; any other value
            // shows the final image.
            return if (growTreeColumns.completedGrowth == 0) {
                findTreeDataImageKey(treeData, growTreeColumns.growPoint ?: 0, growTreeColumns.damage ?: 0)
            } else treeData.lastImageDataName()
        }

        fun findTreeDataImageKey(treeData: TreeData, growPoint: Int, damage: Int = 0): String {
            // Scans stages from the end for the highest one whose point is at most growPoint. For
            // example, with points 0, 10 and 30, growPoint 15 stops at 10. If no stage qualifies,
            // the last stage is kept. The list must not be empty, because last() throws on an
            // empty list.
            var stage: GrowTreeData = treeData.growList.last()
            for (i in treeData.growList.size - 1 downTo 0) {
                var candidate = treeData.growList[i]
                if (growPoint >= candidate.point) {
                    stage = candidate
                    break
                }
            }
            return stage.imageDataName
        }

        fun findGrowthRate(treeData: TreeData?, growPoint: Int?): Float {
            val treePoint = growPoint ?: 0

            var prevPoint = 0
            var nextPoint = 0

            treeData?.let { tree ->
                var index = tree.growList.size
                // Finds the highest stage reached and the point of the stage after it. With points
                // 0, 10 and 30 and growPoint 15, prevPoint is 10 and nextPoint is 30, so the rate
                // is (15-10+1)/30 = 0.2.
                while (--index > -1) {
                    val data = tree.growList[index]
                    if (treePoint >= data.point) {
                        prevPoint = data.point

                        if (index < tree.growList.size - 1) {
                            nextPoint = tree.growList[index + 1].point
                        }
                        break
                    }
                }
            }

            // On the last stage, below every stage, or with no tree, nextPoint stays 0 and the
            // rate is 1.
            return if (nextPoint > 0) {
                (treePoint - prevPoint + 1f) / nextPoint
            } else 1f
        }

        fun checkLoad(context: Context) {
            if (treeDataMap == null) load(context)
        }

        private fun load(context: Context) {
            val jsonText = FileUtils.readAssetText(context, "tree_data.json")

            val root = JSONObject(jsonText)

            // tree_data.json names a second asset with per-level settings, which is looked up by
            // each tree's level in upper case.
            val treeLevelFileName = root.getString("tree_level")
            val levelData = JSONObject(FileUtils.readAssetText(context, treeLevelFileName))

            val dataRoot = root.getJSONObject("tree_data_list")
            treeDataMap = HashMap<String, TreeData>()
            for (key in dataRoot.keys()) {
                treeDataMap?.let {
                    val treeData = TreeData()
                    val data = dataRoot.getJSONObject(key)
                    treeData.id = key

                    //image List
                    val list = ArrayList<GrowTreeData>()
                    val imageList = data.getJSONArray("image_list")

                    val level = data.getString("level").uppercase()
                    val levelRoot = levelData.getJSONObject(level)
                    // Stage points come from the level and image names from the tree, and they are
                    // paired by index. The level's point list therefore needs at least as many
                    // entries as image_list, or getInt throws.
                    var pointList = levelRoot.getJSONArray("tree_point_list")
                    for (i in 0 until imageList.length()) {
                        val growTreeData = GrowTreeData()

                        growTreeData.point = pointList.getInt(i)
                        growTreeData.imageDataName = imageList.getString(i)
                        list.add(growTreeData)
                    }

                    treeData.time = levelRoot.getInt("time")
                    treeData.heartPoint = levelRoot.getInt("heart")
                    treeData.growList = list
                    // The weight is read as a whole number and is what getRandomTreeId draws by.
                    treeData.random_point = levelRoot.getLong("random_point").toFloat()
                    treeData.damage_image = data.getString("damage_image")
                    treeData.die_image = data.getString("die_image")
                    // The level is stored as written in the asset, not in upper case.
                    treeData.level = data.getString("level")
                    it[key] = treeData
                }
            }
            Log.i("##", "mbs_treeData Version : ${root.getString("version")}")
        }

    }
}
