/*
 * Records a successful day of a habit, or edits an existing progress entry, and shows the tree's
 * response. onCreate reads the habit and progress indices from saved state or the intent, and
 * initialize loads the title, date and memo. The check button calls save: when editing, it only
 * rewrites memo and date; otherwise wateringHabit may plant a tree first, raises the habit count
 * and the tree's grow point, inserts a progress row, and animates the tree when its image stage
 * changes. It then schedules either an exit or a replant prompt on delayHandler, and onDestroy
 * clears anything still pending.
 */
package com.dalrozo.treeofhabit

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.ContentValues
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.daimajia.easing.BaseEasingMethod
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ImageData
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.HabitProgressColumns
import com.dalrozo.treeofhabit.databases.HabitType
import com.dalrozo.treeofhabit.databases.SystemMessage
import com.dalrozo.treeofhabit.databinding.ActivityHabitSuccessBinding
import com.dalrozo.treeofhabit.utils.PlayStoreUtils
import com.dalrozo.treeofhabit.views.AniSet
import com.dalrozo.treeofhabit.views.DisplayItem
import java.text.DateFormat
import java.util.Calendar

class HabitSuccessActivity : BaseActivity() {
    companion object {
        /**
         * These keys are used both as intent extras and as saved-state keys, so the same names
         * restore the screen after recreation.
         */
        const val KEY_HABIT_IDX = "habit_idx"
        const val KEY_HABIT_PROGRESS_IDX = "habit_progress_idx"
    }

    lateinit var binding: ActivityHabitSuccessBinding
    /**
     * Stays null when the habit index is not found, so getGrowTreeColumns then searches with tree
     * index -1.
     */
    private var habitColumns: HabitColumns? = null
    private var treeDisplayItem: DisplayItem? = null
    var habitIdx = -1
    /**
     * A value of -1 means a new success is being recorded; any value above -1 switches save into
     * edit mode for that progress row.
     */
    var habitProgressIdx = -1
    /**
     * Defaults to the current moment and is replaced by the stored date only when an existing
     * progress row with a date is loaded.
     */
    private var calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHabitSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.contentBg))

        habitIdx = if (savedInstanceState != null) {
            savedInstanceState.getInt(KEY_HABIT_IDX)
        } else {
            intent.getIntExtra(KEY_HABIT_IDX, -1)
        }

        habitProgressIdx = if (savedInstanceState != null) {
            savedInstanceState.getInt(KEY_HABIT_PROGRESS_IDX)
        } else {
            intent.getIntExtra(KEY_HABIT_PROGRESS_IDX, -1)
        }

        binding.ivCheck.setOnClickListener {
            save()
        }

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.itvContent.setZOrderOnTop(true)

        initialize()
    }

    /**
     * Queries the controller on every call rather than caching, so a tree index written by
     * plantTree is seen by later calls in the same flow.
     */
    private fun getGrowTreeColumns(): GrowTreeMapColumns? {
        return GrowMapController.getInstance().findTree(this, habitColumns?.tree_grow_idx ?: -1)
    }

    private fun setGrowTreeColumns(columns: GrowTreeMapColumns) {
    }

    private fun initialize() {
        val habitColumns = DB.getHabit(this).findHabitByIdx(habitIdx)
        if (habitColumns != null) {
            this.habitColumns = habitColumns
            binding.tvTitle.text = habitColumns.title
        }

        // With habitProgressIdx at -1 this lookup is expected to find nothing, leaving the memo
        // empty and the date at now.
        val habitProgressColumns = DB.getHabitProgress(this).findColumnsByIdx(habitProgressIdx)
        if (habitProgressColumns != null) {
            if (habitProgressColumns.date != null) {
                calendar = BaseDBHelper.stringToCalendar(habitProgressColumns.date!!)
            }
            binding.etMemo.setText(habitProgressColumns.memo ?: "")
        }
        updateView()
    }

    fun updateView() {
        // Formats with the default locale: full date style for the date and the short style for
        // the time.
        binding.tvDate.text = DateFormat.getDateInstance().format(calendar.time)
        binding.tvTime.text =
            DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.time);

    }

    private fun save() {
        // Edit mode updates only memo and date on the existing row and leaves, without touching
        // habit count, grow point or animation.
        if (habitProgressIdx > -1) {
            val habitProgressDBHelper = DB.getHabitProgress(this)
            val values = ContentValues()
            values.put(HabitProgressColumns.KEY_MEMO, binding.etMemo.text.toString())
            values.put(HabitProgressColumns.KEY_DATE, BaseDBHelper.calendarToString(calendar))
            habitProgressDBHelper.update(values, "idx=${habitProgressIdx}")
            onBackPressed()
        } else {
            checkWateringHabit();
        }
    }

    private fun checkWateringHabit() {
        // With a tree already bound, watering proceeds directly; otherwise the user is asked, and
        // Cancel still records the success with no tree.
        if (getGrowTreeColumns() != null) {
            wateringHabit()
        } else {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.dialog_message_new_tree))
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    wateringHabit()
                }.setPositiveButton(android.R.string.ok) { dialog, _ ->
                    plantTree()
                    // plantTree runs first so the lookup inside wateringHabit finds the new tree
                    // and its grow point is the one raised.
                    wateringHabit()
                }
                .show()
        }
    }

    /**
     * Marks the current tree as completed, logs a CompletedGrowth message with its tree id (empty
     * when none), then collects it; each step fetches the tree again by index.
     */
    private fun completeGrowth() {
        val growTreeMapDBHelper = DB.getGrowTreeMap(this)
        val values = ContentValues()
        values.put("completedGrowth", 1)
        growTreeMapDBHelper.update(values, "idx=${getGrowTreeColumns()?.idx}")

        DB.getHabitProgress(this)
            .writeInformationMessage(habitIdx, getGrowTreeColumns()?.treeId ?: "", SystemMessage.CompletedGrowth)

        collectTree()
    }

    private fun collectTree() {
        val columns = getGrowTreeColumns()
        if (columns != null) {
            val idx = columns.idx
            if (idx != null) {
                GrowMapController.getInstance().collectTree(this, idx)
            }
        }
    }

    private fun plantTree() {
        // The controller returns the new tree's index; any value below 0 is treated as failure, so
        // nothing is stored and no toast appears.
        val idx = GrowMapController.getInstance().plantTree(this, habitIdx)
        if(idx > -1) {
            val habitDBHelper = DB.getHabit(this)
            val values = ContentValues()
            values.put(HabitColumns.KEY_TREE_GROW_IDX, idx)
            habitDBHelper.update(values, "${HabitColumns.KEY_IDX}=${habitIdx}")
            // Updates the in-memory habit too, because getGrowTreeColumns reads tree_grow_idx from
            // it rather than from the database.
            habitColumns?.tree_grow_idx = idx.toInt()

            Toast.makeText(this, R.string.planted_tree, Toast.LENGTH_SHORT).show()
        }
    }

    private fun wateringHabit() {
        /// update habit columns
        var updatedHabitCount = 0
        val habit_count = habitColumns?.habit_count
        if (habitColumns != null && habit_count != null) {
            // For example, habit_count 4 becomes 5, which is written to the habit row and also
            // stored in the new progress row.
            updatedHabitCount = habit_count + 1
            val habitDBHelper = DB.getHabit(this)
            val habitValues = ContentValues()
            habitValues.put(HabitColumns.KEY_HABIT_COUNT, updatedHabitCount)
            habitDBHelper.update(habitValues, "${HabitColumns.KEY_IDX}=${habitColumns?.idx}")
        }

        /// tree information
        val growTreeColumns = getGrowTreeColumns()
        val treeId = growTreeColumns?.treeId ?: ""
        // Stays 0 when no tree is bound, so the progress row then records an empty tree id and
        // grow point 0.
        var growPoint = 0
        val grow_point = growTreeColumns?.growPoint

        /// update grow point
        if (growTreeColumns != null && grow_point != null) {
            // For example, a stored grow point of 9 becomes 10 and is saved back to the tree row.
            growPoint = grow_point + 1

            val growTreeMapDBHelper = DB.getGrowTreeMap(this)
            val values = ContentValues()
            values.put("grow_point", growPoint)
            growTreeMapDBHelper.update(values, "idx=${getGrowTreeColumns()?.idx}")
        }

        /// insert habit progress
        val dbHelper = DB.getHabitProgress(this)
        val values = ContentValues()
        values.put(HabitProgressColumns.KEY_HABIT_IDX, habitIdx)
        values.put(HabitProgressColumns.KEY_MEMO, binding.etMemo.text.toString())
        values.put(HabitProgressColumns.KEY_DATE, BaseDBHelper.calendarToString(calendar))
        // KEY_DATE holds the user-facing date from calendar, while the registration date is always
        // the real time of insertion.
        values.put(HabitProgressColumns.KEY_REGISTRATION_DATE, BaseDBHelper.calendarToString(Calendar.getInstance()))
        values.put(HabitProgressColumns.KEY_SYSTEM_MESSAGE, SystemMessage.Success.value)
        values.put(HabitProgressColumns.KEY_HABIT_TYPE, HabitType.Success.value)
        values.put(HabitProgressColumns.KEY_HABIT_COUNT, updatedHabitCount)
        values.put(HabitProgressColumns.KEY_TREE_ID, treeId)
        values.put(HabitProgressColumns.KEY_TREE_GROW_POINT, growPoint)
        dbHelper.insert(values)

        /// update display
        val treeData = TreeDataController.getTreeData(this, treeId)

        if (treeData != null) {
            /// system message
            val newImageKey = TreeDataController.findTreeDataImageKey(treeData, growPoint, 0)
            // Compares the image key at the new grow point with the key one point earlier; with
            // growPoint 10 versus 9, differing keys mean the tree reached a new visual stage.
            val nowImageKey = TreeDataController.findTreeDataImageKey(treeData, growPoint - 1, 0)
            val isChanged = newImageKey != nowImageKey

            if (isChanged) {
                DB.getHabitProgress(this).writeInformationMessage(habitIdx, treeId, SystemMessage.Growth)

                // Falls back to an empty ImageData when loading fails, so the animation still
                // runs.
                val newImage = ImageController.loadImageData(this, newImageKey, 1) ?: ImageData()

                // Each eased value is written into the tree's scale and the view is redrawn, so
                // both animators share one drawing path.
                val easingMethodListener = BaseEasingMethod.EasingListener { time, value, start, change, duration ->
                    treeDisplayItem?.scale = value
                    binding.itvContent.updateView()
                }

                // Shrinks from the current scale (0.5 if there is no item) to 0 over 200 ms, then
                // grows from 0 to 0.5 over 500 ms; the image is swapped as the second step starts,
                // while the tree is invisible.
                AnimatorSet().apply {
                    playSequentially(
                        Glider.glide(
                            Skill.Linear, 1000F, ValueAnimator.ofFloat(treeDisplayItem?.scale ?: 0.5F, 0F), easingMethodListener
                        ).setDuration(200),
                        Glider.glide(
                            Skill.Linear, 500F, ValueAnimator.ofFloat(0F, 0.5F), easingMethodListener
                        ).setDuration(500).apply {
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                    treeDisplayItem?.imageData = newImage
                                }

                                override fun onAnimationEnd(animation: Animator) {

                                }

                                override fun onAnimationCancel(animation: Animator) {

                                }

                                override fun onAnimationRepeat(animation: Animator) {

                                }
                            })
                        }
                    )
                    start()
                }
                binding.itvContent.updateView()
            } else {
                if (treeDisplayItem != null) {
                    // With no stage change, a slight pulse from 0.5 to 0.52 acknowledges the
                    // watering instead.
                    AniSet.playSelectAnimation(binding.itvContent, treeDisplayItem!!, 0.5F, 0.52F)
                }
            }

            // Checked after the grow point update, so the new value decides completion; completion
            // waits 2 s before prompting, a plain success leaves after 1 s.
            if(checkCompleteGrowth()) {
                completeGrowth()
                delayFun(callbackDelayPlantSeed, 2000)
            } else {
                delayFun(callbackDelayBack, 1000)
            }
        } else {
            // Without tree data, for example when no tree is bound, the screen leaves on the next
            // message loop pass.
            delayFun(callbackDelayBack, 0)
        }

        // Hiding the check button behind the progress bar keeps the success from being recorded
        // twice while the delayed callback is pending.
        binding.pbSave.visibility = View.VISIBLE
        binding.ivCheck.visibility = View.GONE
    }

    private fun checkCompleteGrowth(): Boolean {
        val growTreeColumns = getGrowTreeColumns()
        if (growTreeColumns != null) {
            // Only a tree whose completedGrowth is exactly 0 is tested; null or any other value
            // returns false, so completeGrowth runs at most once per tree.
            if (growTreeColumns.completedGrowth != null && growTreeColumns.completedGrowth!!.equals(0)) {
                return TreeDataController.checkCompletedTree(this, growTreeColumns.treeId, growTreeColumns.growPoint ?: 0)
            }
        }
        return false;
    }

    //region - delay functions
    var delayHandler = Handler()
    /**
     * Clears every other pending callback first, and skips onBackPressed when the activity is
     * already finishing.
     */
    var callbackDelayBack: () -> Unit = {
        removeAllCallbacks()
        if (!isFinishing) {
            onBackPressed()
        }
    }

    /**
     * If a rate dialog is shown, both of its choices go back, so the replant dialog's buttons only
     * go back themselves when no rate dialog exists; OK plants a fresh tree either way.
     */
    private var callbackDelayPlantSeed: () -> Unit = {
        removeAllCallbacks()
        val dialog = if(PlayStoreUtils.checkRate(this)) {
            PlayStoreUtils.showAppRateDialog(this, {onBackPressed()}, {onBackPressed()})
        } else { null}

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.complete_grow_tree))
            .setMessage(getString(R.string.dialog_message_new_tree))
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                if (null == dialog && !isFinishing) {
                    dialogInterface.dismiss()
                    onBackPressed()
                }
            }.setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                plantTree()
                if (null == dialog && !isFinishing) {
                    dialogInterface.dismiss()
                    onBackPressed()
                }
            }.show()
    }

    /**
     * All delays go through delayHandler so removeAllCallbacks can cancel them together.
     */
    private fun delayFun(callback: () -> Unit, delay: Long) {
        delayHandler.postDelayed({
            callback()
        }, delay)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Prevents a delayed back or dialog callback from running against a destroyed activity.
        removeAllCallbacks()
    }

    fun removeAllCallbacks() {
        // A null token removes every posted runnable and message on this handler.
        delayHandler.removeCallbacksAndMessages(null)
    }
    //endregion

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the two indices are kept; initialize reloads title, memo and date from the database
        // on recreation.
        outState.putInt(KEY_HABIT_IDX, habitIdx);
        outState.putInt(KEY_HABIT_PROGRESS_IDX, habitProgressIdx);
    }
}
