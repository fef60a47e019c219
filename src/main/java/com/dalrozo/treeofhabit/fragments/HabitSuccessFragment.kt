/*
 * A fragment screen that records one success entry for a habit, or edits an existing one, with a
 * memo and a time of day. The habit index, progress index and date come from the arguments bundle
 * or from saved state. onActivityCreated then loads the habit, its tree and the progress row, and
 * points the check button at save. An existing progress row is only updated. A new entry may first
 * plant a tree, then raises the habit count and tree grow point by one, inserts a progress row and
 * may mark the tree fully grown. The host learns of each outcome through the three callbacks.
 */
package com.dalrozo.treeofhabit.fragments

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.ContentValues
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dalrozo.treeofhabit.MapSharedPreferences
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.ThemeData
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.HabitProgressColumns
import com.dalrozo.treeofhabit.databases.HabitType
import com.dalrozo.treeofhabit.databases.SystemMessage

import java.text.DateFormat
import java.util.Calendar

class HabitSuccessFragment : Fragment() {

    companion object {
        /**
         * These keys are shared by the arguments bundle and onSaveInstanceState, so both sources
         * are read the same way.
         */
        public const val KEY_DATE:String = "habit_date"
        public const val KEY_HABIT_IDX = "habit_idx"
        public const val KEY_HABIT_PROGRESS_IDX = "habit_progress_idx"
    }

    /**
     * These three rows stay null until loadTreeData runs, and stay null whenever one of its
     * lookups returns null.
     */
    private var growTreeColumns: GrowTreeMapColumns? = null
    private var habitColumns: HabitColumns? = null
    private var habitProgressColumns:HabitProgressColumns? = null
    /**
     * The colors are applied only in onCreateView, so setTheme has to be called before the view is
     * created to take effect.
     */
    public var themeData  : ThemeData = ThemeData()

    public var habitIdx:Int = -1;
    /**
     * -1 means there is no progress row. In that case save inserts a new entry instead of updating
     * one, and remove does nothing.
     */
    public var habitProgressIdx:Int = -1;

    lateinit  var ivBack      : ImageView
    lateinit  var ivDelete    : ImageView
    lateinit  var ivCheck     : ImageView
    lateinit  var llContainer : LinearLayout
    lateinit  var etMemo      : EditText

    private lateinit var tvTime:TextView
    /**
     * Holds the entry's date and chosen time. It is replaced in turn by the bundle date, then by
     * the stored progress date when a row exists.
     */
    private var calendar: Calendar = Calendar.getInstance()

    /**
     * callbackBack leaves without saving. callbackBackUpdate runs after data has changed.
     * callbackCheck is only reachable until onActivityCreated swaps the check listener for save.
     */
    var callbackBack: (() -> Unit)? = null
    var callbackBackUpdate: (() -> Unit)? = null
    var callbackCheck: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_habit_success, container, false)
        ivBack      = view.findViewById(R.id.ivBack)
        ivDelete    = view.findViewById(R.id.ivDelete)
        ivCheck     = view.findViewById(R.id.ivCheck)
        llContainer = view.findViewById(R.id.llContainer)
        etMemo      = view.findViewById(R.id.etMemo)
        tvTime      = view.findViewById(R.id.tvTime)

        // The empty listener makes the container clickable, so taps on it are consumed here rather
        // than reaching views behind the fragment.
        llContainer.setOnClickListener {}
        ivBack.setOnClickListener {
            hideKeyboard()
            callbackBack?.invoke()
        }
        // Deletion asks for confirmation first. remove still ignores the request when no progress
        // row exists.
        ivDelete.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage(R.string.dialog_remove_item)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    hideKeyboard()
                    remove()
                }
                .show()
        }
        ivCheck.setOnClickListener {
            callbackCheck?.invoke()
        }

        ivBack.setColorFilter(themeData.skyColor)
        ivDelete.setColorFilter(themeData.skyColor)
        ivCheck.setColorFilter(themeData.skyColor)
        tvTime.setTextColor(themeData.skyColor)

        llContainer.setBackgroundColor(themeData.landColor)
        // The sky-color tint is only applied when the background is a GradientDrawable. Any other
        // drawable keeps its own color.
        val background = etMemo.background
        if (background is GradientDrawable)
            background.setColor(themeData.skyColor)
        etMemo.setTextColor(themeData.textColor)
        etMemo.setHintTextColor(themeData.secondColor)

        tvTime.setOnClickListener {
            // The picker opens on the calendar's current hour and minute in 24-hour mode. Only the
            // hour and minute change, so the date part is kept.
            TimePickerDialog(
                this.context,
                TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    updateView()
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true
            ).show()
        }
        return view;
    }

    fun updateView() {
        // Uses the locale's short time format, so the same time may show as 14:05 or 2:05 PM.
        tvTime.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.time);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        var context = this.context

        var bundle:Bundle? = arguments
        // Arguments take precedence: when a bundle is present, savedInstanceState is not read at
        // all. A missing KEY_HABIT_IDX reads as 0, because getInt has no default here.
        if(bundle != null) {
            habitIdx = bundle.getInt(KEY_HABIT_IDX)
            habitProgressIdx = bundle.getInt(KEY_HABIT_PROGRESS_IDX, -1)
            val strDate = bundle.getString(KEY_DATE, "")
            calendar = BaseDBHelper.stringToCalendar(strDate)
        } else if (savedInstanceState != null) {
            habitIdx = savedInstanceState.getInt(KEY_HABIT_IDX)
            habitProgressIdx = savedInstanceState.getInt(KEY_HABIT_PROGRESS_IDX, -1)
            val strDate = savedInstanceState.getString(KEY_DATE, "")
            calendar = BaseDBHelper.stringToCalendar(strDate)
        }

        // Delete stays hidden until an existing progress row is found, because only such a row can
        // be removed.
        ivDelete.visibility = View.GONE
        if (context != null) {
            this.loadTreeData(context)
            // A stored memo and date override the date passed in, so editing shows what was saved
            // earlier.
            if(habitProgressColumns != null) {
                val memo = habitProgressColumns?.memo
                if(memo != null)
                    etMemo.setText(memo)
                val date = habitProgressColumns?.date
                if(date != null)
                    calendar = BaseDBHelper.stringToCalendar(date)
                ivDelete.visibility = View.VISIBLE
            }
        }
        updateView()
        // Replaces the listener set in onCreateView, so from here on the check button saves
        // instead of invoking callbackCheck.
        ivCheck.setOnClickListener {
            save()
        }
    }

    public fun loadTreeData(context: Context) {
        habitColumns = DB.getHabit(context).findHabitByIdx(habitIdx)
        // The tree is looked up through the habit's tree_grow_idx. -1 is passed when the habit was
        // not found.
        growTreeColumns = GrowMapController.instance.findTree(context, habitColumns?.tree_grow_idx ?: -1)
        habitProgressColumns = DB.getHabitProgress(context).findColumnsByIdx(habitProgressIdx)
    }

    private fun remove(){
        val context = context
        // The row is deleted first. treePointUpdate(-1) then lowers the habit count and grow
        // point, and the host is told to refresh.
        if(context != null && habitProgressIdx > -1) {
            DB.getHabitProgress(context).delete(HabitProgressColumns.KEY_IDX + "=" + habitProgressIdx)
            treePointUpdate(-1)
            callbackBackUpdate?.invoke()
        }
    }

    public fun setTheme(theme:ThemeData){
        themeData = theme
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_HABIT_IDX, habitIdx)
        outState.putInt(KEY_HABIT_PROGRESS_IDX, habitProgressIdx)
        // The chosen time is stored as a string so it can be rebuilt through stringToCalendar on
        // recreation.
        outState.putString(KEY_DATE, BaseDBHelper.calendarToString(calendar))
        super.onSaveInstanceState(outState)
    }

    private fun save(){
        // An existing entry only has its memo and date rewritten, and counts and tree points are
        // left alone. onCallbackBackUpdate runs even when the context is null.
        if(habitProgressIdx > -1) {
            val context = this.context
            if (context != null) {
                val db = DB.getHabitProgress(context)
                val values = ContentValues()
                values.put(HabitProgressColumns.KEY_MEMO, etMemo.text.toString())
                values.put(HabitProgressColumns.KEY_DATE, BaseDBHelper.calendarToString(calendar))
                db.update(values, "idx=" + habitProgressIdx)
            }
            onCallbackBackUpdate()
        }
        else checkWateringHabit()
    }

    private fun onCallbackBackUpdate(){
        hideKeyboard()
        callbackBackUpdate?.invoke()
    }

    fun hideKeyboard() {
        var context = this.context
        if(context != null) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                etMemo.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    private fun checkWateringHabit(){
        // Without a tree, OK plants one and then waters it. Cancel waters anyway, but
        // growTreeColumns stays null, so only the habit count rises.
        if(growTreeColumns != null)
            wateringHabit()
        else {
            AlertDialog.Builder(context)
                .setMessage(getString(R.string.dialog_message_new_tree))
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    wateringHabit()
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    plantTree()
                }
                .show()
        }
    }

    /**
     * Sets completedGrowth to 1, logs a CompletedGrowth message against the habit, then collects
     * the tree through GrowMapController.
     */
    private fun completeGrowth(){
        val context = context
        if(context != null){
            //완성됐다는 표시를 한다.
            val  treeDB = DB.getGrowTreeMap(context)
            val  values = ContentValues()
            values.put("completedGrowth", 1)
            treeDB.update(values, "idx=" + growTreeColumns?.idx)

            //습관정보테이블에 정보를 담는다.
            val  progressDB = DB.getHabitProgress(context)
            progressDB.writeInformationMessage(habitIdx, growTreeColumns?.treeId ?: "", SystemMessage.CompletedGrowth)
            collectTree()
        }
    }

    private fun collectTree(){
        var idx = growTreeColumns?.idx
        if(idx != null) {
            val context = this.context
            if(context != null)
                GrowMapController.instance.collectTree(context, idx)
        }
    }

    /**
     * The tree is planted on the map index kept in MapSharedPreferences. A negative result means
     * planting failed, and then no index is stored and no watering happens.
     */
    private fun plantTree(){
        val context = context
        if(context != null) {
            val mapIdx = MapSharedPreferences.getMapIdx(context)
            val newTreeIdx = GrowMapController.instance.plantTree(context, habitIdx, mapIdx)
            if(newTreeIdx > -1) {
                //습관테이블에 심은 나무의 idx를 저장
                val habitDB = DB.getHabit(context)
                val values = ContentValues()
                values.put(HabitColumns.KEY_TREE_GROW_IDX, newTreeIdx)
                habitDB.update(values, HabitColumns.KEY_IDX + "=" + habitIdx)

                //나무심었다고 알려주기
                Toast.makeText(context, R.string.planted_tree, Toast.LENGTH_SHORT).show()

                wateringHabit()
            }
        }
    }

    //습관카운트 및 성장포인트 행동
    //-1일 경우 deletion
    private fun treePointUpdate(countPoint:Int){
        var context = this.context
        if(context != null) {
            val habitCount = habitColumns?.habit_count
            if(habitCount != null) {
                val newHabitCount = habitCount + countPoint // 습관횟수 업데이트
                DB.getHabit(context).update(ContentValues().apply { put(HabitColumns.KEY_HABIT_COUNT,newHabitCount)}, HabitColumns.KEY_IDX + "=" + habitColumns?.idx)
                habitColumns?.habit_count = newHabitCount
            }

            if(growTreeColumns != null) {
                val growPoint = growTreeColumns?.growPoint
                if (growPoint != null) {
                    val newGrowPoint = growPoint + countPoint
                    // The grow point is only written when the result doesn't go below zero. For
                    // example, growPoint 0 with countPoint -1 gives -1, which is skipped, so the
                    // tree keeps 0.
                    if(newGrowPoint >= 0) {
                        DB.getGrowTreeMap(context).update(
                            ContentValues().apply { put("grow_point", newGrowPoint) },
                            "idx=" + growTreeColumns?.idx
                        )
                        growTreeColumns?.growPoint = newGrowPoint
                    }
                }
            }
        }
    }

    //습관을 저장하고 나무성장
    private fun wateringHabit(){
        // loadTreeData runs first so a tree planted just before is picked up. The order is then:
        // raise the counts, read them back, insert the progress row, check completion and notify
        // the host.
        var context = this.context
        if(context != null) {
            loadTreeData(context)
            treePointUpdate(1)

            val treeId = growTreeColumns?.treeId ?: ""
            // The count is read back from the database rather than from habitColumns. When the
            // habit row is missing it falls back to 0.
            val newHabitCount =  DB.getHabit(context).findHabitByIdx(habitIdx)?.habit_count ?: 0
            // growTreeColumns.growPoint was already raised by treePointUpdate(1), so the row
            // records the tree's stored point.
            val newGrowPoint = growTreeColumns?.growPoint ?: 0

            // insert progress record
            val progressDB = DB.getHabitProgress(context)
            val values = ContentValues()
            values.put(HabitProgressColumns.KEY_HABIT_IDX, habitIdx)
            values.put(HabitProgressColumns.KEY_MEMO, etMemo.text.toString())
            values.put(HabitProgressColumns.KEY_DATE, BaseDBHelper.calendarToString(calendar))
            // KEY_DATE holds the user-chosen time, while KEY_REGISTRATION_DATE records the moment
            // the row was actually written.
            values.put(HabitProgressColumns.KEY_REGISTRATION_DATE, BaseDBHelper.calendarToString(Calendar.getInstance()) )
            values.put(HabitProgressColumns.KEY_SYSTEM_MESSAGE, SystemMessage.Success.value)
            values.put(HabitProgressColumns.KEY_HABIT_TYPE, HabitType.Success.value)
            values.put(HabitProgressColumns.KEY_HABIT_COUNT, newHabitCount)
            values.put(HabitProgressColumns.KEY_TREE_ID, treeId)
            values.put(HabitProgressColumns.KEY_TREE_GROW_POINT, newGrowPoint)
            progressDB.insert(values)

            // Completion is only checked when tree data exists for this treeId. With no tree,
            // treeId is the fallback value and the lookup decides.
            if(TreeDataController.getTreeData(context, treeId) != null){
                if(checkCompleteGrowth()){
                    completeGrowth()
                }
            }
            onCallbackBackUpdate()
        }
    }

    /**
     * Returns true only when a tree is loaded, its completedGrowth is exactly 0, and
     * checkCompletedTree accepts its treeId and grow point. A tree already marked 1 gives false,
     * so completion is not repeated.
     */
    private fun checkCompleteGrowth():Boolean{
        val context = context
        if(context != null && growTreeColumns != null) {
            return if (growTreeColumns?.completedGrowth != null && growTreeColumns?.completedGrowth == 0) {
                TreeDataController.checkCompletedTree(
                    context, growTreeColumns?.treeId, growTreeColumns?.growPoint ?: 0
                )
            } else false
        } else return false
    }
}
