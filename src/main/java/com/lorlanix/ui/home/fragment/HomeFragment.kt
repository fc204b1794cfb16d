/*
 * The home screen fragment of MainActivity. onCreateView builds a two-column grid of six menu
 * tiles, maps each tapped position to a MainActivity menu index, and turns the "click here" phrase
 * in the lost-docket text into a link to the reset-docket destination. It also shows a greeting
 * and can focus the docket field after a delay. Tapping Go with a docket number of more than six
 * characters shows a loading dialog and calls trackDocket through the view model's repository.
 * When the JSON reply reports success, the fragment navigates to the docket detail screen and
 * passes the raw JSON.
 */
package com.lorlanix.ui.home.fragment

import CustomViews.EditTextRegular
import CustomViews.TextViewBold
import CustomViews.TextViewItalic
import CustomViews.TextViewRegular
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.ui.home.dashboard.EditTextFocusRunnable
import app.main.MainViewModel
import app.main.TypefaceLinkSpan
import app.home.menu.HomeMenuAdapter
import com.lorlanix.R
import com.lorlanix.models.HomeMenuModel
import com.lorlanix.ui.home.MainActivity
import loader.LoadingDialog
import org.json.JSONObject
import prefs.AppPreferences

class HomeFragment : Fragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var homeViewModel: MainViewModel
    /**
     * This is set in onAttach, before onCreateView runs. Callers cast getAppContext() to
     * MainActivity, so hosting this fragment in any other activity throws ClassCastException.
     */
    private lateinit var contexts: Context
    override fun onAttach(context: Context) {
        super.onAttach(context)
        contexts = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        homeViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        // The insertion order fixes the positions used in the mapping below: 0 services, 1
        // branches, 2 about us, 3 contact us, 4 GST details, 5 pay now.
        val menuList = ArrayList<HomeMenuModel>()
        menuList.add(HomeMenuModel(resources.getString(R.string.services), R.drawable.ic_menu_1))
        menuList.add(HomeMenuModel(resources.getString(R.string.branches), R.drawable.ic_menu_2))
        menuList.add(HomeMenuModel(resources.getString(R.string.about_us), R.drawable.ic_menu_3))
        menuList.add(HomeMenuModel(resources.getString(R.string.contact_us), R.drawable.ic_menu_4))
        menuList.add(HomeMenuModel(resources.getString(R.string.gst_details), R.drawable.ic_menu_5))
        menuList.add(HomeMenuModel(resources.getString(R.string.pay_now), R.drawable.ic_menu_6))
        val rvHomeMenu = rootView.findViewById<RecyclerView>(R.id.rv_home_menu)
        rvHomeMenu.layoutManager = GridLayoutManager(contexts, 2)
        rvHomeMenu.adapter = HomeMenuAdapter(contexts, menuList, object : HomeMenuAdapter.OnMenuClickListener {
            override fun onItemClick(position: Int, homeMenuModel: HomeMenuModel) {
                // menu position to the activity's menu selection index
                (getAppContext() as MainActivity).handleMenuSelection(
                    when (position) {
                        // For example, tapping contact us (position 3) calls
                        // handleMenuSelection(7). Positions outside 0 to 5 fall back to 0.
                        3 -> 7
                        4 -> 6
                        5 -> 5
                        1 -> 3
                        2 -> 2
                        0 -> 4
                        else -> 0
                    }
                )
            }
        })

        val tvHomeLostDocket = rootView.findViewById<TextViewItalic>(R.id.tv_home_lost_docket)
        // Each pair holds a phrase to find in the view's text and the action run when that phrase
        // is tapped. The loop below turns every pair into a span.
        val annotatedTexts = arrayOf<Pair<String, View.OnClickListener>>(
            Pair<String, View.OnClickListener>(
                resources.getString(R.string.click_here),
                object : View.OnClickListener {
                    // Goes to nav_reset_docket with no arguments, through the host activity's
                    // navController.
                    override fun onClick(view: View?) {
                        (getAppContext() as MainActivity).navController.navigate(
                            R.id.nav_reset_docket,
                            null
                        )
                    }

                })
        )

        val typeface = Typeface.createFromAsset(contexts.assets, "fonts/TREBUC_Italic.TTF")
        val s = SpannableString(tvHomeLostDocket.text)

        for (text in annotatedTexts) {
            val span =
                TypefaceLinkSpan(this, text, typeface)
            // indexOf takes the first occurrence of the phrase. The phrase must appear in the
            // text, because a start of -1 makes setSpan throw.
            val start = tvHomeLostDocket.text.toString().indexOf(text.first)
            s.setSpan(
                span,
                start,
                start + text.first.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Without LinkMovementMethod, taps on the span do not reach its click handler.
        tvHomeLostDocket.movementMethod = LinkMovementMethod.getInstance()

        tvHomeLostDocket.setText(s, TextView.BufferType.SPANNABLE)
        // If "user_fullname" is missing, the greeting reads just "Hi, ".
        rootView.findViewById<TextViewRegular>(R.id.tv_home_name).text =
            "Hi, ${AppPreferences.Store.sharedPreferences!!.getString("user_fullname", "")!!}"
        rootView.findViewById<ImageView>(R.id.iv_home_profile).setOnClickListener(this)
        rootView.findViewById<TextViewBold>(R.id.tv_home_go).setOnClickListener(this)
        // Only when the "focusTracker" argument is true, an EditTextFocusRunnable for the docket
        // field is posted to run 200 ms later.
        if (arguments != null && requireArguments().getBoolean("focusTracker", false)) {
            rootView.findViewById<EditTextRegular>(R.id.et_home_docket_no)
                .postDelayed(EditTextFocusRunnable(rootView.findViewById<EditTextRegular>(R.id.et_home_docket_no)), 200)
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.iv_home_profile) {
            var appCompatActivity: MainActivity = getAppContext() as MainActivity
            // The profile icon opens menu index 12 in the host activity.
            appCompatActivity.handleMenuSelection(12)
        } else if (view?.id == R.id.tv_home_go) {
            val etHomeDocketNo = rootView.findViewById<EditTextRegular>(R.id.et_home_docket_no)
            val docketNo: String = etHomeDocketNo.text.toString()
            // Only numbers longer than six characters are sent: "1234567" is tracked, while
            // "123456" does nothing and shows no message.
            if (docketNo.length > 6) {
                val values: HashMap<String, Any> =
                    HashMap<String, Any>()
                // TenancyName and DOCType are fixed values sent with every tracking request.
                values.put("TenancyName", "BHAVNA")
                values.put("DocketNo", docketNo)
                values.put("DOCType", "DKT")
                val mProgressDialog =
                    LoadingDialog(getAppContext())
                mProgressDialog.show()
                // Observing with viewLifecycleOwner stops delivery once the fragment's view is
                // destroyed.
                homeViewModel.repository.trackDocket(values).observe(
                    viewLifecycleOwner,
                    object : Observer<Any?> {

                        override fun onChanged(result: Any?) {

                            // The result must be a String holding JSON. The dialog is dismissed
                            // before parsing, and JSONObject throws if the text is not valid JSON.
                            var result = result as String
                            mProgressDialog.dismiss()
                            var jsonObject = JSONObject(result)
                            // Navigation happens only when IsSuccess is present and true;
                            // otherwise the dialog closes and the screen stays as it is. The whole
                            // response string is passed under "docketDetail".
                            if (jsonObject.has("IsSuccess")) {
                                if (jsonObject.getBoolean("IsSuccess")) {
                                    var bundle: Bundle = Bundle()
                                    bundle.putString("docketDetail", result)
                                    (getAppContext() as MainActivity).navController.navigate(
                                        R.id.nav_docket_detail,
                                        bundle
                                    )
                                }
                            }
                        }
                    })

            }

        }
    }

    /**
     * Returns the context captured in onAttach.
     */
    fun getAppContext(): Context {
        return contexts
    }
}
