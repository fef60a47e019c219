/*
 * Shows the tutorial as a pager of TutorialFragment pages, one per TutorialData entry, with a page
 * indicator and a skip button. onCreate inflates the binding, builds the data list, and then
 * attaches the adapter to the pager and the indicator. The list has to exist before the adapter is
 * set, because getCount and getItem read it.
 */
package com.dalrozo.treeofhabit

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dalrozo.treeofhabit.databinding.ActivityTutorialBinding
import com.dalrozo.treeofhabit.fragments.TutorialFragment

class TutorialActivity : BaseActivity() {
    lateinit var binding: ActivityTutorialBinding

    lateinit var tutorialDataList: Array<TutorialData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarBackgroundColor(themeData.skyColor)

        // Entry order is page order, and only the second entry sets top to false.
        tutorialDataList = arrayOf(
            TutorialData(R.drawable.tutorial_0, getString(R.string.tutorial_0)),
            TutorialData(R.drawable.tutorial_1, getString(R.string.tutorial_1), false),
            TutorialData(R.drawable.tutorial_2, getString(R.string.tutorial_2)),
            TutorialData(R.drawable.tutorial_3, getString(R.string.tutorial_3)),
            TutorialData(R.drawable.tutorial_4, getString(R.string.tutorial_4)),
            TutorialData(R.drawable.tutorial_5, getString(R.string.tutorial_5)),
            TutorialData(R.drawable.tutorial_6, getString(R.string.tutorial_5_1)),
            TutorialData(R.drawable.tutorial_7, getString(R.string.tutorial_6))
        ).apply {
            // Flags only the final page, which reaches its fragment as the last argument.
            last().last = true
        }

        binding.tvSkip.setOnClickListener {
            // Skip closes the tutorial the same way the back button does.
            onBackPressed()
        }

        val adapter =
            object : FragmentStatePagerAdapter(supportFragmentManager) {
                override fun getCount(): Int {
                    return tutorialDataList.size
                }

                // Builds a new fragment on each call and packs the page's fields into its
                // arguments under the keys image, text, top and last.
                override fun getItem(position: Int): Fragment {
                    return TutorialFragment().apply {
                        arguments = Bundle().apply {
                            putInt("image", tutorialDataList[position].imageResId)
                            putString("text", tutorialDataList[position].text)
                            putBoolean("top", tutorialDataList[position].top)
                            putBoolean("last", tutorialDataList[position].last)
                        }
                    }
                }
            }
        binding.vpTutorial.adapter = adapter
        binding.indicator.setViewPager(binding.vpTutorial)
        // Lets the indicator refresh when the adapter reports a data set change.
        adapter.registerDataSetObserver(binding.indicator.getDataSetObserver())
    }
}
