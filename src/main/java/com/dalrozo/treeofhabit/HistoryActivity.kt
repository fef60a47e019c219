/*
 * Shows one habit's detail screen: a strip of selectable days around a chosen date, the check
 * state and history list for that date, and an animated tree linked to the habit. The shared state
 * is habitIdx, the selected day in calendar, the last seen tree row in growTreeMapColumns, and the
 * open entry fragment in habitSuccessFragment. onCreate wires the listeners and initTileView draws
 * the current tree. onResume and updateTheme call updateView, which re-reads the database and
 * reloads the history. After an entry is saved, updateTree compares the old and new tree rows to
 * pick an animation, and it posts a completion dialog when growth finishes.
 */
package com.dalrozo.treeofhabit

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.daimajia.easing.BaseEasingMethod
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import com.dalrozo.treeofhabit.adapters.DayAdapter
import com.dalrozo.treeofhabit.alarms.AlarmController
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.controllers.HabitLayerController
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ImageData
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.HabitProgressColumns
import com.dalrozo.treeofhabit.databinding.ActivityHistoryBinding
import com.dalrozo.treeofhabit.fragments.HabitSuccessFragment
import com.dalrozo.treeofhabit.models.HabitProgressModel
import com.dalrozo.treeofhabit.utils.PlayStoreUtils
import com.dalrozo.treeofhabit.views.DisplayItem

import java.text.SimpleDateFormat
import java.util.Calendar

class HistoryActivity : BaseActivity() {
	/**
	 * Holds the tile layers drawn by ivTileContent; the tree is always placed at LayerType.TREE,
	 * tile (0, 0), and each animation below replaces that item before animating it.
	 */
	private var layerController: HabitLayerController = HabitLayerController()

	lateinit var binding: ActivityHistoryBinding

	lateinit var historyAdapter: DayAdapter
	lateinit var habitProgressModel: HabitProgressModel

	/**
	 * Stays -1 when neither the saved state nor the intent supplies KEY_IDX.
	 */
	var habitIdx: Int = -1
	var listThread: Thread? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityHistoryBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.colorInfoBg))

		// A non-null bundle was written by onSaveInstanceState, which always stores KEY_IDX, so
		// the intent is read only on a fresh start; Bundle.getInt returns 0 rather than null for a
		// missing key, so the elvis only covers a null bundle.
		habitIdx = savedInstanceState?.getInt(HabitColumns.KEY_IDX)
			?: intent.getIntExtra(HabitColumns.KEY_IDX, -1)
		// Restores the selected day after recreation; otherwise calendar keeps its initializer
		// value, the current moment.
		savedInstanceState?.getString(CalendarActivity.KEY_CALENDAR)?.let { calendar = BaseDBHelper.stringToCalendar(it) }
		habitProgressModel = HabitProgressModel(habitIdx)

		// Opens the entry fragment for the selected day, but only when the habit's weekly and
		// daily cycle both include calendar; each failed check has its own toast.
		binding.rlCheck.setOnClickListener {
			val habit = DB.getHabit(this)
		    if (habit.isWeekCycle(this, habitIdx, calendar)) {
		        if (habit.isDayCycle(this, habitIdx, calendar)) {
					showWriteFragment()
		        } else {
		            Toast.makeText(this, R.string.not_cycle_day, Toast.LENGTH_SHORT).show()
		        }
			} else {
		        Toast.makeText(this, R.string.not_cycle_day_of_week, Toast.LENGTH_SHORT).show()
			}
		}

		binding.ivBack.setOnClickListener {
			onBackPressed()
		}

		binding.ivDelete.setOnClickListener {
			AlertDialog.Builder(this)
				.setMessage(R.string.dialog_remove)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok) { _, _ ->
					deleteHabit(habitIdx)
				}
				.show()
		}

		// Unlike rlCheck, this uses a fresh Calendar for the current moment, so it ignores the
		// selected day, and it passes the index under the literal key "habit_idx".
		binding.ivCheck.setOnClickListener {
			val calendar = Calendar.getInstance()
			if (DB.getHabit(this).isWeekCycle(this, habitIdx, calendar)) {
			    if (DB.getHabit(this).isDayCycle(this, habitIdx, calendar)) {
					val intent = Intent(this, HabitSuccessActivity::class.java)
					intent.putExtra("habit_idx", habitIdx)
					startActivity(intent)
				} else {
			        Toast.makeText(this, R.string.not_cycle_day, Toast.LENGTH_SHORT).show()
			    }
			} else {
		        Toast.makeText(this, R.string.not_cycle_day_of_week, Toast.LENGTH_SHORT).show()
			}
		}

		binding.ivCalendar.setOnClickListener {
			val intent = Intent(this, CalendarActivity::class.java)
			intent.putExtra(HabitColumns.KEY_IDX, habitIdx)
			startActivity(intent)
		}

		binding.ivEdit.setOnClickListener {
			val intent = Intent(this, WriteActivity::class.java)
			intent.putExtra(HabitColumns.KEY_IDX, habitIdx)
			startActivity(intent)
		}

		binding.ivSeed.setOnClickListener {
			AlertDialog.Builder(this)
				.setMessage(R.string.dialog_message_new_tree)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok) { _, _ ->
					plantTree()
				}
				.show()
		}

		historyAdapter = DayAdapter(this)
		historyAdapter.themeData = themeData
		binding.lvHistory.adapter = historyAdapter

		// Passes the tapped row's idx so the fragment opens that existing entry; rows with a null
		// item or idx are ignored.
		binding.lvHistory.setOnItemClickListener { parent, view, position, id ->
			historyAdapter.getItem(position)?.idx?.let {
				showWriteFragment(it)
			}
		}

		loadTheme()

		initTileView()
	}

	/**
	 * Non-null exactly while an entry fragment opened here is showing; onBackPressed and
	 * updateView test it to decide whether to remove the fragment.
	 */
	var habitSuccessFragment: HabitSuccessFragment? = null
	/**
	 * The default -1 opens a blank entry; any larger value is forwarded as habit_progress_idx so
	 * the fragment edits that row.
	 */
	private fun showWriteFragment(habitProgressIdx: Int = -1) {
		binding.flContainer.visibility = View.VISIBLE
		val fragment = HabitSuccessFragment()
		val transaction = supportFragmentManager.beginTransaction()

		fragment.callbackBack = {
			onBackPressed()
		}

		// onBackPressed runs first and clears habitSuccessFragment, so the
		// removeHabitSuccessFragment inside updateView then does nothing; updateTree follows so
		// the saved progress can animate the tree.
		fragment.callbackBackUpdate = {
			onBackPressed()
			updateView()
			updateTree()
		}

		val args = Bundle().apply {
			putInt("habit_idx", habitIdx)
			// selected day with the current time of day
			val currentCalendar = calendar.clone() as Calendar
			val nowCal = Calendar.getInstance()
			currentCalendar.run {
				set(Calendar.HOUR_OF_DAY, nowCal.get(Calendar.HOUR_OF_DAY))
				set(Calendar.MINUTE, nowCal.get(Calendar.MINUTE))
				set(Calendar.SECOND, nowCal.get(Calendar.SECOND))
				set(Calendar.MILLISECOND, nowCal.get(Calendar.MILLISECOND))
			}
			putString("habit_date", BaseDBHelper.calendarToString(currentCalendar))

			if (habitProgressIdx > -1) {
				putInt("habit_progress_idx", habitProgressIdx)
			}
		}
		fragment.arguments = args
		fragment.setTheme(themeData)

		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
		transaction.replace(R.id.flContainer, fragment)
		transaction.commit()

		// Kept after commit so removeHabitSuccessFragment can later remove this exact instance.
		habitSuccessFragment = fragment
	}

	/**
	 * Tree row from the previous refresh; updateTree needs it to tell what changed.
	 */
	var growTreeMapColumns: GrowTreeMapColumns? = null
	/**
	 * Animates the difference between the cached row and a fresh read. When completedGrowth goes
	 * from 0 to 1, it posts the completion dialog one second later, and onPause cancels it. The
	 * cache is updated last so the next comparison starts from this row.
	 */
	private fun updateTree() {
		val prev = growTreeMapColumns
		val curr = getGrowTree()
		checkGrowTreeImage(prev, curr)

		if (prev != null && prev.completedGrowth == 0
			&& curr != null && curr.completedGrowth == 1) {
			handler.postDelayed(commandCompletedGrowth, 1000)
		}

		growTreeMapColumns = curr
	}

	/**
	 * Sets up a one-by-one tile grid. The layout listener removes itself on its first call, once
	 * the view has a size, and anchors drawing at the bottom centre, so a 400 by 300 view gets
	 * (200, 300). It then shows the current tree image without animation.
	 */
	private fun initTileView() {
		binding.ivTileContent.initTile(1, 1)
		layerController.initTileLayerView(binding.ivTileContent)
		binding.ivTileContent.updateView()
		binding.ivTileContent.setZOrderOnTop(true)
		binding.ivTileContent.viewTreeObserver
			.addOnGlobalLayoutListener(
				object : ViewTreeObserver.OnGlobalLayoutListener {
					override fun onGlobalLayout() {
						val centerX = binding.ivTileContent.width / 2.0f
						val bottomY = binding.ivTileContent.height.toFloat()
						binding.ivTileContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
						binding.ivTileContent.scale = 1f
						binding.ivTileContent.startPosition = PointF(centerX, bottomY)
					}
				})

		growTreeMapColumns = getGrowTree()
		findGrowTreeImageData(growTreeMapColumns)?.let {
			val item = DisplayItem(it)
			layerController.setTileItem(HabitLayerController.LayerType.TREE, 0, 0, item)
			binding.ivTileContent.invalidate()
		}
	}

	/**
	 * Follows habit, then tree_grow_idx, then the grow map row; a missing habit gives null, and a
	 * null tree_grow_idx is looked up as -1.
	 */
	private fun getGrowTree(): GrowTreeMapColumns? {
	    return DB.getHabit(this).findHabitByIdx(habitIdx)?.let { habitColumns ->
	        val growTreeMap = DB.getGrowTreeMap(this)
	        growTreeMap.findGrowTreeMapColumnsByIdx(habitColumns.tree_grow_idx ?: -1)
		}
	}

	/**
	 * A null treeId is looked up as "" and a null growPoint as 0; the result is null if the row,
	 * the tree data or the image is missing.
	 */
	private fun findGrowTreeImageData(growTreeMapColumns: GrowTreeMapColumns?): ImageData? {
		if (growTreeMapColumns != null) {
			val treeData = TreeDataController.getTreeData(this, growTreeMapColumns.treeId ?: "")
			if (treeData != null) {
				val growPoint = growTreeMapColumns.growPoint ?: 0
				val key = TreeDataController.findTreeDataImageKey(treeData, growPoint, 0)
				ImageController.loadImageData(this, key, 1)?.let {
					return it
				}
			}
		}
		return null
	}

	private fun findGrowthRate(growTreeMapColumns: GrowTreeMapColumns?): Float {
		if (growTreeMapColumns == null) {
			return 0f
		} else {
			val treeData = TreeDataController.getTreeData(this, growTreeMapColumns.treeId ?: "")
			return TreeDataController.findGrowthRate(treeData, growTreeMapColumns.growPoint)
		}
	}

	/**
	 * Sky colour goes to the backgrounds and day label, land colour to the icons and bottom bar,
	 * and second colour to the cycle texts. It touches historyAdapter, which onCreate sets before
	 * calling loadTheme, and it ends with updateView because that method recolours the check box
	 * for the selected day.
	 */
	override fun updateTheme(themeData: ThemeData?) {
		super.updateTheme(themeData)
		themeData?.run {
			setStatusBarBackgroundColor(themeData.skyColor)
			binding.llContent.setBackgroundColor(themeData.skyColor)
			binding.ivBack.setColorFilter(themeData.landColor)
			binding.ivDelete.setColorFilter(themeData.landColor)
			binding.ivEdit.setColorFilter(themeData.landColor)
			binding.ivSeed.setColorFilter(themeData.landColor)
			binding.ivCalendar.setColorFilter(themeData.landColor)
			binding.llBottom.setBackgroundColor(themeData.landColor)
			binding.ivCheckItem.setColorFilter(themeData.landColor)
			binding.tvDay.setTextColor(themeData.skyColor)
			binding.tvTitle.setTextColor(themeData.textColor)
			binding.tvCheck.setTextColor(themeData.landColor)
			binding.tvCycle.setTextColor(themeData.secondColor)
			binding.tvCycleCount.setTextColor(themeData.secondColor)
			binding.tvDateYearMonth.setTextColor(themeData.landColor)
			prevDayTextList.forEach {
				findViewById<TextView>(it).setTextColor(themeData.secondColor)
			}
			nextDayTextList.forEach {
				findViewById<TextView>(it).setTextColor(themeData.secondColor)
			}
			(binding.rlTodayContainer.background as? GradientDrawable)?.apply {
				setColor(themeData.landColor)
			}
			binding.tvToday.setTextColor(themeData.textColor)
			binding.tvDayMain.setTextColor(themeData.textColor)
			historyAdapter.themeData = themeData
			updateView()
		}
	}

	/**
	 * The tree cleanup reads the habit row, so it must run before the habit is deleted. It removes
	 * the grow map row and nulls every collection tree reference to it, and then the habit and all
	 * of its progress rows are deleted before the screen closes.
	 */
	private fun deleteHabit(habitIdx: Int) {
		DB.getHabit(this).findHabitByIdx(habitIdx)?.tree_grow_idx?.let { treeGrowIdx ->
			DB.getGrowTreeMap(this).delete("idx=$treeGrowIdx")
			DB.getCollectionTree(this).run {
				val values = ContentValues().apply {
					putNull("tree_grow_idx")
				}
				update(values, "tree_grow_idx=$treeGrowIdx")
			}
		}
		DB.getHabit(this).delete("${HabitColumns.KEY_IDX}=${habitIdx}")
		DB.getHabitProgress(this).delete("${HabitProgressColumns.KEY_HABIT_IDX}=${habitIdx}")
		onBackPressed()
	}

	/**
	 * Cancels a pending completion dialog; nothing re-posts it on resume.
	 */
	override fun onPause() {
		super.onPause()
		handler.removeCallbacks(commandCompletedGrowth)
	}

	/**
	 * Re-reads the habit and its history every time the screen returns to the foreground.
	 */
	override fun onResume() {
		super.onResume()
		updateView()
	}

	/**
	 * Only a returned id above -1 is stored as the habit's tree_grow_idx. updateTree then sees a
	 * new treeId, or no previous row, and plays the planting or grow-in animation.
	 */
	private fun plantTree() {
		GrowMapController.instance.plantTree(this, habitIdx).let {
		    if (it > -1L) {
		        DB.getHabit(this).run {
					val values = ContentValues().apply {
						put(HabitColumns.KEY_TREE_GROW_IDX, it)
					}
					update(values, "${HabitColumns.KEY_IDX}=$habitIdx")
				}
				Toast.makeText(this, R.string.planted_tree, Toast.LENGTH_SHORT).show()
				updateView()
				updateTree()
			}
		}
	}

	/**
	 * The selected day; it starts at the current moment with its time of day, and day-strip taps
	 * or restored state replace it.
	 */
	var calendar = Calendar.getInstance()
	private fun defaultCalendar(): Calendar {
	    return BaseDBHelper.zeroTimeCalendar()
	}

	private val prevDayTextList = arrayOf(R.id.tvDayC, R.id.tvDayB, R.id.tvDayA)
	private val nextDayTextList = arrayOf(R.id.tvDayD, R.id.tvDayE, R.id.tvDayF)
	/**
	 * Each label is first cleared and given a no-op listener, because the same views are refilled
	 * on every updateView. A date is shown and made tappable only if it lies between
	 * defaultCalendar minus 3 days and plus 1 day, inclusive. cal keeps its time of day, so the
	 * comparison includes it.
	 */
	private fun displayDayText(textView: TextView, cal: Calendar) {
		val today = defaultCalendar().apply {
			add(Calendar.DATE, 1)
		}
		val beforeThreeDay = defaultCalendar().apply {
			add(Calendar.DATE, -3)
		}
		textView.text = ""
		textView.setOnClickListener {  }
		// only days from three days ago up to tomorrow can be selected
		if (cal.timeInMillis <= today.timeInMillis
			&& cal.timeInMillis >= beforeThreeDay.timeInMillis) {
			textView.text = cal.get(Calendar.DATE).toString()
			textView.setOnClickListener {
				// Stores the clone made in updateView, so later changes to calendar do not alter
				// other labels' dates.
				calendar = cal
				updateView()
			}
		}
	}

	/**
	 * The result drives the check styling in updateView.
	 */
	private fun isCycle(): Boolean {
		return DB.getHabit(this).isCycle(this, habitIdx, calendar)
	}

	/**
	 * Bound to the main looper so commandCompletedGrowth builds its dialogs on the UI thread.
	 */
	var handler = Handler(Looper.getMainLooper())

	/**
	 * Shows the rating prompt when checkRate allows it, and then always offers to plant a new
	 * tree, so both dialogs can appear together.
	 */
	var commandCompletedGrowth: Runnable = Runnable {
		if (PlayStoreUtils.checkRate(this)) {
			val complete = {}
			PlayStoreUtils.showAppRateDialog(this, complete, complete)
		}
		AlertDialog.Builder(this)
			.setTitle(getString(R.string.complete_grow_tree))
			.setMessage(getString(R.string.dialog_message_new_tree))
			.setNegativeButton(android.R.string.cancel, null)
			.setPositiveButton(android.R.string.ok) { _, _ ->
			    plantTree()
			}
			.show()
	}

	/**
	 * Grows the item from scale 0 to 1 over 500 ms using the default QuadEaseIn easing.
	 */
	fun startGrowthAni(displayItem: DisplayItem) {
		playAni(500L, {
			displayItem.scale = it
		})
	}

	/**
	 * Glider eases a 0 to 1 ValueAnimator, and the listener's second argument is the eased value.
	 * Each frame passes that value to callback and then redraws the tile view. endListener runs
	 * only on onAnimationEnd. With QuadEaseIn, half the duration gives about 0.25.
	 */
	private fun playAni(duration: Long, callback: (v: Float) -> Unit,
						 endListener: (() -> Unit)? = null, skill: Skill = Skill.QuadEaseIn) {
		val glide = Glider.glide(skill, 1f,
			ValueAnimator.ofFloat(0f, 1f), BaseEasingMethod.EasingListener {
				_: Float,
				value: Float,
				_: Float,
				_: Float,
				_: Float ->
					callback.invoke(value)
					binding.ivTileContent.updateView()
			})
		glide.duration = duration
		glide.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator) {}
			override fun onAnimationEnd(animation: Animator) { endListener?.invoke() }
			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationRepeat(animation: Animator) {}
		})
		glide.start()
	}

	/**
	 * Shrinks the old image to scale 0 over 250 ms with QuadEaseOut, then swaps in the new image
	 * at scale 0 and grows it over 750 ms. If the old image cannot be loaded, nothing is shown or
	 * animated.
	 */
	private fun growTreeGrowth(prevGrowTreeMapColumns: GrowTreeMapColumns,
							   nextGrowTreeMapColumns: GrowTreeMapColumns) {
		findGrowTreeImageData(prevGrowTreeMapColumns)?.let {
			val item = DisplayItem(it)
			layerController.setTileItem(HabitLayerController.LayerType.TREE, 0, 0, item)

			playAni(250L, {
				item.scale = 1f - it
			}, {
				findGrowTreeImageData(nextGrowTreeMapColumns)?.let {
					val item = DisplayItem(it)
					item.scale = 0f
					layerController.setTileItem(HabitLayerController.LayerType.TREE, 0, 0, item)
					playAni(750L, {
						item.scale = it
					})
				}
			}, Skill.QuadEaseOut)
		}
	}

	/**
	 * Over 500 ms the old tree fades and rises; at the midpoint its alpha is 0.5 and y is -15. The
	 * new tree then grows in from scale 0.
	 */
	private fun growTreeNewPlant(prevGrowTreeMapColumns: GrowTreeMapColumns,
								 nextGrowTreeMapColumns: GrowTreeMapColumns) {
		findGrowTreeImageData(prevGrowTreeMapColumns)?.let {
			val item = DisplayItem(it)
			layerController.setTileItem(HabitLayerController.LayerType.TREE, 0, 0, item)

			val riseY = -30f
			playAni(500L, {
				item.alpha = 1-it
				item.y = riseY * it
			}, {
				findGrowTreeImageData(nextGrowTreeMapColumns)?.let {
					val item = DisplayItem(it)
					item.scale = 0f
					layerController.setTileItem(HabitLayerController.LayerType.TREE, 0, 0, item)
					startGrowthAni(item)
				}
			})
		}
	}

	/**
	 * Pulses the unchanged tree up by 8 % over 500 ms, then springs back with ElasticEaseOut over
	 * 1000 ms; the scale peaks at 1.08 and ends at 1.0.
	 */
	private fun growTreeWatering(growTreeMapColumns: GrowTreeMapColumns) {
		findGrowTreeImageData(growTreeMapColumns)?.let {
			val item = DisplayItem(it)
			layerController.setTileItem(HabitLayerController.LayerType.TREE, 0, 0, item)

			val scaleStep = 0.08f
			playAni(500L, {
				item.scale = 1f + scaleStep * it
			}, {
				playAni(1000L,
					{
						item.scale = 1f + scaleStep - scaleStep * it
					}, {}, Skill.ElasticEaseOut)
			}, Skill.QuadEaseOut)
		}
	}

	/**
	 * With both rows present, a changed treeId means a new plant, and a changed image key on the
	 * same tree means a growth stage. Anything else, whether or not growPoint changed, gets the
	 * watering pulse. With no previous row the new tree grows from zero, and with no new row
	 * nothing happens.
	 */
	private fun checkGrowTreeImage(
		prevGrowTreeMapColumns: GrowTreeMapColumns?,
		nextGrowTreeMapColumns: GrowTreeMapColumns?
	) {
		if (prevGrowTreeMapColumns != null && nextGrowTreeMapColumns != null) {
			val prevTreeId = prevGrowTreeMapColumns.treeId ?: ""
			val nextTreeId = nextGrowTreeMapColumns.treeId ?: ""
			val prevKey = findGrowTreeImageData(prevGrowTreeMapColumns)?.key ?: ""
			val nextKey = findGrowTreeImageData(nextGrowTreeMapColumns)?.key ?: ""
			val prevGrowPoint = prevGrowTreeMapColumns.growPoint ?: 0
			val nextGrowPoint = nextGrowTreeMapColumns.growPoint ?: 0
			if (prevTreeId != nextTreeId) {
				growTreeNewPlant(prevGrowTreeMapColumns, nextGrowTreeMapColumns)
			} else if (prevKey != nextKey) {
				growTreeGrowth(prevGrowTreeMapColumns, nextGrowTreeMapColumns)
			} else if (prevGrowPoint != nextGrowPoint) {
				growTreeWatering(nextGrowTreeMapColumns)
			} else {
				growTreeWatering(nextGrowTreeMapColumns)
			}
		} else if (nextGrowTreeMapColumns != null) {
			findGrowTreeImageData(nextGrowTreeMapColumns)?.let {
				val item = DisplayItem(it)
				layerController.setTileItem(HabitLayerController.LayerType.TREE, 0, 0, item)
				item.scale = 0f
				startGrowthAni(item)
			}
		}
	}

	private fun updateView() {
		var bgColor = themeData.landColor
		// The cast throws if the tinted drawable is not a GradientDrawable.
		val rlCheckBg = tintDrawable(binding.rlCheck.background, themeData.secondColor) as GradientDrawable

		var checkImg = R.drawable.ic_check_off
		binding.tvCheck.text = getString(R.string.completed)
		binding.tvCheck.setTextColor(themeData.landColor)
		// The done state swaps the bar, box and check image to their highlighted forms; otherwise
		// the defaults set above remain.
		if (isCycle()) {
			bgColor = themeData.secondColor
			rlCheckBg.setColor(themeData.skyColor)
			checkImg = R.drawable.ic_check
			binding.tvCheck.text = getString(R.string.habit_process_system_success)
			binding.tvCheck.setTextColor(themeData.textColor)
		}
		binding.ivCheckItem.setImageResource(checkImg)
		binding.rlCheck.background = rlCheckBg

		// Compares dates formatted as text so the time of day in calendar does not affect the
		// "today" marker.
		val sdFormat = SimpleDateFormat("yyyy-MM-dd")
		val today = sdFormat.format(Calendar.getInstance().time)
		val selected = sdFormat.format(calendar.time)
		binding.tvToday.visibility = if (today == selected) View.VISIBLE else View.GONE
		(binding.rlTodayContainer.background as? GradientDrawable)?.apply {
			setColor(bgColor)
		}

		DB.getHabit(this).findHabitByIdx(habitIdx)?.let { habitColumns ->
			binding.tvTitle.text = habitColumns.title
		}

		// Any open entry fragment is dismissed on each refresh, including after choosing another
		// day.
		removeHabitSuccessFragment()

		binding.tvDateYearMonth.text = DateUtils.formatDateTime(this, calendar.timeInMillis, DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NO_MONTH_DAY)
		displayDayText(findViewById(R.id.tvDayMain), calendar)

		// i = 0 fills the labels next to the main day (tvDayC one day before, tvDayD one day
		// after), and i = 2 fills the outer ones, three days away.
		for (i in 0 until 3) {
			val prevCal = calendar.clone() as Calendar
			val nextCal = calendar.clone() as Calendar
			prevCal.add(Calendar.DATE, -(i+1))
			nextCal.add(Calendar.DATE, i+1)
			displayDayText(findViewById(prevDayTextList[i]), prevCal)
			displayDayText(findViewById(nextDayTextList[i]), nextCal)
		}

		binding.tvDay.text = SimpleDateFormat("dd. EEEE").format(calendar.time)

		DB.getHabit(this).findHabitByIdx(habitIdx)?.let {
			binding.tvCycle.text = AlarmController.toDisplayCycleText(this, it)

			binding.ivCheck.setImageDrawable(if (DB.getHabit(this)
					.isCycle(this, habitIdx, calendar)) ContextCompat.getDrawable(
				this,
				R.drawable.ic_check
			) else ContextCompat.getDrawable(this, R.drawable.ic_check_off))

			// The seed button shows when the linked tree has finished growing or when no tree is
			// found, and hides while a tree is still growing.
			GrowMapController.instance.findTree(this, it.tree_grow_idx ?: -1)?.let {
				binding.ivSeed.visibility = if (it.completedGrowth == 1) View.VISIBLE else View.GONE
			} ?: apply {
				binding.ivSeed.visibility = View.VISIBLE
			}
			binding.tvCycleCount.text = AlarmController.toDisplayCycleCount(this, habitIdx, calendar)
		}
		loadHistory()
	}

	/**
	 * Replaces, rather than appends, the rows with those loaded for this habit and the selected
	 * day.
	 */
	private fun loadHistory() {
		historyAdapter.clear()
		historyAdapter.addAll(historyAdapter.load(habitIdx, calendar))
	}

	/**
	 * The null guard makes repeated calls no-ops; clearing the field lets the next back press
	 * leave the screen.
	 */
	fun removeHabitSuccessFragment() {
		habitSuccessFragment?.let {
			supportFragmentManager.popBackStack()
			val transaction = supportFragmentManager.beginTransaction()
			transaction.remove(it)
			transaction.commit()
			habitSuccessFragment = null
		}
	}

	/**
	 * The first back press only closes an open entry; the next sends RESULT_OK, reusing this
	 * activity's own intent as the result data with the habit index.
	 */
	override fun onBackPressed() {
		if (habitSuccessFragment != null) {
			removeHabitSuccessFragment()
		} else {
			intent.run {
				putExtra(HabitColumns.KEY_IDX, habitIdx)
				setResult(Activity.RESULT_OK, this)
			}
			super.onBackPressed()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		listThread = null
	}

	/**
	 * Stores exactly the two values onCreate reads back: the habit index and the selected day.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		outState.putInt(HabitColumns.KEY_IDX, habitIdx)
		outState.putString(CalendarActivity.KEY_CALENDAR, BaseDBHelper.calendarToString(calendar))
		super.onSaveInstanceState(outState)
	}

}
