/*
 * Shows the signed-in user's name, mobile number and email from stored preferences. It lets the
 * user submit an email update or move to the change-password screen. Both buttons are grouped with
 * ButtonGroup and routed to this fragment's onClick, which picks the action by view id. The update
 * path validates the email, shows a LoadingDialog and sends user_id and email through the view
 * model's repository. It then hands the dialog and this fragment to ProfileObserver, bound to the
 * view lifecycle.
 */
package com.lorlanix.ui.home.fragment.profile

import CustomViews.ButtonRegular
import CustomViews.EditTextRegular
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.UtilActivity
import app.profile.viewmodel.ProfileObserver
import app.profile.viewmodel.ProfileViewModel
import com.effects.press.ButtonGroup
import com.lorlanix.R
import com.lorlanix.ui.home.MainActivity
import com.google.android.material.textfield.TextInputLayout
import loader.LoadingDialog
import utils.LocaleUtils
import prefs.AppPreferences

class ProfileFragment : Fragment(), View.OnClickListener {
    lateinit var contexts: Context
    lateinit var rootView: View
    lateinit var profileViewModel: ProfileViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        contexts = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)

        val buttons = arrayOf<View>(rootView.findViewById<ButtonRegular>(R.id.btn_profile_update), rootView.findViewById<ButtonRegular>(R.id.btn_profile_change_password))
        ButtonGroup(buttons)

        rootView.findViewById<ButtonRegular>(R.id.btn_profile_update).setOnClickListener(this)
        rootView.findViewById<ButtonRegular>(R.id.btn_profile_change_password).setOnClickListener(this)

        // Hints are upper-cased with LocaleUtils.defaultLocale and passed through fromHtml, so any
        // markup in the string resources is rendered.
        rootView.findViewById<TextInputLayout>(R.id.ti_profile_name).hint = UtilActivity.fromHtml(resources.getString(R.string.name).toUpperCase(LocaleUtils.defaultLocale))
        rootView.findViewById<TextInputLayout>(R.id.ti_profile_mobile).hint = UtilActivity.fromHtml(resources.getString(R.string.mobile_number).toUpperCase(LocaleUtils.defaultLocale))

        // getString with a non-null default returns "" for missing keys, so the trailing !! only
        // guards the type. The !! on sharedPreferences throws if the store is not set up.
        rootView.findViewById<EditTextRegular>(R.id.et_profile_name).setText(AppPreferences.Store.sharedPreferences!!.getString("user_fullname", "")!!)
        rootView.findViewById<EditTextRegular>(R.id.et_profile_mobile).setText(AppPreferences.Store.sharedPreferences!!.getString("user_phone", "")!!)
        rootView.findViewById<EditTextRegular>(R.id.et_profile_email).setText(AppPreferences.Store.sharedPreferences!!.getString("user_email", "")!!)

        return rootView
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_profile_update -> {
                rootView.findViewById<TextInputLayout>(R.id.ti_profile_email).let {
                    // Clears any earlier error first, so a corrected address doesn't keep showing
                    // the old message.
                    it.isErrorEnabled = false
                    it.error = null
                    val email = rootView.findViewById<EditTextRegular>(R.id.et_profile_email).text.toString()

                    // Only a non-empty, invalid address is blocked. For example, "abc" shows the
                    // error and sends nothing, while an empty field falls through to the else
                    // branch and submits email "".
                    if (email.isNotEmpty() && !UtilActivity.isValidEmail(email)) {
                        rootView.findViewById<TextInputLayout>(R.id.ti_profile_email).let {
                            it.isErrorEnabled = true
                            it.error = it.resources.getString(R.string.error_invalid_email)
                            rootView.findViewById<EditTextRegular>(R.id.et_profile_email).requestFocus()
                        }
                    } else {

                        val userId = AppPreferences.Store.sharedPreferences!!.getString("user_id", "")

                        val details = HashMap<String, Any>()
                        details["user_id"] = userId!!
                        details["email"] = email

                        // A new dialog is created on each tap and handed to ProfileObserver below.
                        // Nothing in this method dismisses it.
                        val progressDialog = LoadingDialog(contexts)

                        progressDialog.show()

                        val data = profileViewModel.repository.updateProfile(details)

                        // Each tap starts a new request and attaches a new observer to the
                        // LiveData it returns.
                        data.observe(viewLifecycleOwner, ProfileObserver<Any>(this, progressDialog))
                    }
                }
            }
            // Delegates to the host activity's menu handling with index 13. The cast throws if the
            // host is not MainActivity.
            R.id.btn_profile_change_password -> (contexts as MainActivity).handleMenuSelection(13)
        }
    }
}
